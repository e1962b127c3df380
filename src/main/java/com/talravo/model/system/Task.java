// The maker's stored task: the state and progress of an asynchronous operation.
package com.talravo.model.system;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class Task extends BaseEntity {
	public Long elementId;
	public String taskId, name, state, description, result;
	/**
	 * process holds progress exactly as set, with no bound checked here. It may be null, so unbox
	 * it only after a null test.
	 */
	public Integer process;
	/**
	 * startTime and completeTime have setters but no getters, and completeTime stays null until it
	 * is set.
	 */
	public Date startTime, completeTime;

	public Object objId() { return elementId; }
	public Long getElementId() { return elementId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	/**
	 * taskId, description and result have setters only; read them through the public fields.
	 */
	public void setTaskId(String taskId) { this.taskId = taskId; }
	public String getState() { return state; }
	public void setState(String state) { this.state = state; }
	public Integer getProcess() { return process; }
	public void setProcess(Integer process) { this.process = process; }
	public void setDescription(String description) { this.description = description; }
	public void setResult(String result) { this.result = result; }
	public void setStartTime(Date startTime) { this.startTime = startTime; }
	public void setCompleteTime(Date completeTime) { this.completeTime = completeTime; }
}
