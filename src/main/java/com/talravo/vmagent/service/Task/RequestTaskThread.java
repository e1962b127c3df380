/*
 * Mirrors the progress of a vCAC catalog request into a stored task record. The Long constructor
 * loads the task through VcacMgmtService and turns its name into the request URI. run() then
 * loops: sleep, fetch the request, copy its state onto the task and save it. The loop ends when
 * the request leaves STARTED or the thread is interrupted. The state hooks and queryTaskState do
 * nothing.
 */
package com.talravo.vmagent.service.Task;

import com.talravo.commons.job.TaskThread;
import com.talravo.model.system.Task;
import com.talravo.vmagent.service.VcacMgmtService;
import com.vmware.vcac.catalog.rest.stubs.Request;
import com.vmware.vcac.catalog.rest.stubs.RequestExecutionStatus;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;

import org.springframework.beans.factory.annotation.Autowired;

public class RequestTaskThread extends TaskThread{

	private Task task = null;
	@Autowired
	private VcacMgmtService vcacMgmtService = new VcacMgmtService();
	
	private Long task_id;
	
	private boolean isContinue = true;
	
	private URI uri;
	
	/**
	 * Leaves the task null, so run() returns at once.
	 */
	public RequestTaskThread(String taskId) {
		super(taskId);
	}
	
	public RequestTaskThread(Long taskId) {
		super(null);
		task_id = taskId;
		task = vcacMgmtService.getTask(task_id);
		try {
			// The task name is read as the request URI that run() polls; an unknown task leaves
			// run() nothing to do.
			if(task != null)
				uri = new URI(task.getName());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public String queryTaskState() {
		return null;
	}

	@Override
	public void doSuccess() {}

	@Override
	public void doRunning() {}

	@Override
	public void doError() {}

	@Override
	public void doQueued() {}
	
	@Override
	public void run() {
		if(task != null) {
			while(isContinue) {
				try {
					Thread.sleep(sleep);
					Request request = vcacMgmtService.getRequest(uri);
					// Any status other than STARTED ends the loop and stamps the completion time.
					if(request.getExecutionStatus() == RequestExecutionStatus.STARTED) {
						isContinue = true;
					} else {
						task.setCompleteTime(Calendar.getInstance().getTime());
						isContinue = false;
					}
					task.setState(request.getState().value());
					// The next pass works on the copy the service returns.
					task = vcacMgmtService.updateTask(task);
				} catch (InterruptedException e) {
					// An interruption stops polling without setting a completion time.
					isContinue = false;
					e.printStackTrace();
				}
			}
		}
	}

}
