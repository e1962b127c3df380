/*
 * Polls a task by id until it ends and hands each observed state to a subclass hook. The loop sets
 * the shared task field before each hook, and the hooks read it.
 */
package com.talravo.vmagent.service.task;

import com.talravo.model.system.Task;
import com.talravo.vmagent.service.VmMgmtService;

public abstract class VMTaskThread implements Runnable {
	
	public String taskId;
	
	public Task task=null;
	
	public VmMgmtService vms;
	
	
	public VMTaskThread(String taskId) {
		this.taskId = taskId;
		vms=new VmMgmtService();
	}

	@Override
	public void run(){
		// Polling starts without a delay, so a task that has already finished goes straight to its
		// hook.
		task=vms.queryTask(taskId);
		
		try{
			// Polling stops when queryTask returns null or a task with a null state. Unknown
			// states just sleep and poll again. For example, a task that finishes after about five
			// seconds gives roughly three doRunning calls, then doSuccess.
			while(task!=null&&task.getState()!=null){
				if(task.getState().equalsIgnoreCase("success")){
					doSuccess();
					return;
				}
				else if(task.getState().equalsIgnoreCase("error")){
					doError();
					return;
				}
				else if(task.getState().equalsIgnoreCase("queued")){
					doQueued();
				}
				else  if(task.getState().equalsIgnoreCase("running")){
					doRunning();
				}
				Thread.sleep(2000);
				task=vms.queryTask(taskId);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public abstract void doSuccess();
	public abstract void doRunning();
	public abstract void doError();
	public abstract void doQueued();
}
