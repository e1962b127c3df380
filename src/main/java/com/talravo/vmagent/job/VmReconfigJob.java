/*
 * Reconfigures a VM's CPU count and memory from a JSON parameter string, then marks its job
 * finished. It does this only when the VM is powered off; in any other power state the job is left
 * for a later run.
 */
package com.talravo.vmagent.job;

import com.talravo.commons.job.CloudJob;
import com.talravo.vmagent.service.VmMgmtService;
import com.vmware.vim25.ManagedObjectReference;

import net.sf.json.JSONObject;

public class VmReconfigJob implements CloudJob {
	JSONObject json=null;
	Long jobId;
	public VmReconfigJob(Long jobId, String params) {
		json = JSONObject.fromObject(params);
		this.jobId = jobId;
	}
	@Override
	public void run() {
		String vmName = json.getString("VmName");
		Integer cpuNum= json.getInt("CpuNum");
		Long memSize =json.getLong("MemSize");
		VmMgmtService mgmt= new VmMgmtService();
		try {
			System.out.println("Start to run reconfig job for vm " + vmName );
			String power = mgmt.getVmRuntime(vmName);
			if(power.equalsIgnoreCase("poweredOff")){
				ManagedObjectReference vmo = mgmt.findVmMachine(vmName);
				mgmt.reconfigVM(vmo, cpuNum, memSize);
				// The job is marked finished only after reconfigVM returns, so an exception leaves
				// it unfinished and selectable again.
				mgmt.finisheJob(jobId);
			}else{
				System.out.println("VM " + vmName +" is " + power +",reconfig operation will be executed next time ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
