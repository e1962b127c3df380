// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

/**
 * Six properties only; the SDK's TaskInfo also carries result, entity and timing fields.
 */
public class TaskInfo {
	protected String key;
	protected String name;
	protected String descriptionId;
	protected TaskInfoState state;
	protected LocalizedMethodFault error;
	protected Integer progress;
	public String getKey() { return key; }
	public void setKey(String v) { key = v; }
	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public String getDescriptionId() { return descriptionId; }
	public void setDescriptionId(String v) { descriptionId = v; }
	public TaskInfoState getState() { return state; }
	public void setState(TaskInfoState v) { state = v; }
	public LocalizedMethodFault getError() { return error; }
	public void setError(LocalizedMethodFault v) { error = v; }
	public Integer getProgress() { return progress; }
	public void setProgress(Integer v) { progress = v; }
}
