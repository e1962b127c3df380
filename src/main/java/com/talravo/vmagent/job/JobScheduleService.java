/*
 * Finds the unfinished one-time VmReconfigJob definitions and starts each one on its own thread
 * without waiting for it.
 */
package com.talravo.vmagent.job;

import com.talravo.model.system.JobDefine;
import com.talravo.vmagent.service.VMService;

import java.util.List;

public class JobScheduleService extends VMService {
	/**
	 * Run all unfinished schedule once jobs
	 */
	public void scheduleOnce(){
		// Names and values pair up by index, so both arrays must keep the same length and order.
		String[] names={"jobName","jobType","jobRuner","isFished"};
		Object[] values={"VmReconfigJob","ScheduleOnce","VmManager",false};
		List<JobDefine> jobs = this.getGeneralService().findByProperties(JobDefine.class, names, values);
		for(JobDefine job : jobs){
			VmReconfigJob vjob = new VmReconfigJob(job.elementId,job.jobParams);
			Thread th = new Thread(vjob);
			th.start();
		}
	}
}
