/*
 * Polls a power task and writes the given status strings into the VM record matched by name:
 * process while the task runs, reuslt once it succeeds.
 */
package com.talravo.vmagent.service.task;

import com.talravo.model.vm.VMachine;

public class VMPowerTaskThread extends VMTaskThread{
	
	String reuslt;
	
	String process;
	
	public String vmName;
	
	public VMPowerTaskThread(String vmName, String taskId, String reulst, String process) {
		super(taskId);		
		this.vmName=vmName;
		this.reuslt=reulst;
		this.process=process;
	}

	@Override
	public void doSuccess() {		
		// The VM is found by its "name" property and saved through the general service taken from
		// the inherited vms field.
		VMachine vm=vms.getGeneralService().findByProperty(VMachine.class, "name", vmName);	
		vm.setPowerStatus(this.reuslt);
		System.out.println(task.getName()+":"+task.getState()+":"+task.getProcess());
		vms.getGeneralService().saveOrUpdate(vm);
	}

	@Override
	public void doRunning() {
		VMachine vm=vms.getGeneralService().findByProperty(VMachine.class, "name", vmName);	
		System.out.println(task.getName()+":"+task.getState()+":"+task.getProcess());
		// This runs on every poll that sees "running", so the VM record is written again about
		// every two seconds.
		vm.setPowerStatus(this.process);
		vms.getGeneralService().saveOrUpdate(vm);
	}

	@Override
	public void doError() {
		
	}

	@Override
	public void doQueued() {
		
	}

}
