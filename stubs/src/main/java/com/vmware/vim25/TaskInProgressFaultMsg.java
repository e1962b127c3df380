// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class TaskInProgressFaultMsg extends Exception {
	public TaskInProgressFaultMsg(String message) { super(message); }
}
