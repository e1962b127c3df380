/*
 * Polls a VM task and, when it succeeds, finds the VM's managed object reference and passes it to
 * VmMonitorService.collectVmMachine. Every other task state is ignored.
 */
package com.talravo.vmagent.service.task;

import com.talravo.vmagent.service.VmMgmtService;
import com.talravo.vmagent.service.VmMonitorService;
import com.talravo.vmagent.session.VMUtils;
import com.vmware.vim25.ManagedObjectReference;

public class VMOperateTaskThread extends VMTaskThread{
	String vmName;
	
	public VMOperateTaskThread(String taskId,String  vmName) {
		super(taskId);		
		this.vmName=vmName;
	}

	@Override
	public void doSuccess() {
		VmMonitorService vms=new VmMonitorService();
		VmMgmtService xms=new VmMgmtService();
		ManagedObjectReference vmo=null;
		// A name starting with "vm" goes straight to VMUtils.buildMORef. Any other name is looked
		// up by findVmMachine.
		if(vmName.startsWith("vm")){
			vmo=VMUtils.buildMORef(vmName);
		}
		else {
			vmo=xms.findVmMachine(vmName);
		}
		// A failed collection is only printed, so the polling thread still ends normally.
		try {
			vms.collectVmMachine(vmo,null,null);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doRunning() {
		
		
	}

	@Override
	public void doError() {		
		
	}

	@Override
	public void doQueued() {
		
	}
}
