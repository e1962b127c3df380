// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public enum TaskInfoState {
	QUEUED("queued"), RUNNING("running"), SUCCESS("success"), ERROR("error");
	private final String value;
	TaskInfoState(String v) { value = v; }
	public String value() { return value; }
	public static TaskInfoState fromValue(String v) { for (TaskInfoState c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
