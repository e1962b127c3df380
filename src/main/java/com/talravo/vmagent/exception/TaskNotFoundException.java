/*
 * VMException with the fixed message "Task not found" and no details.
 */
package com.talravo.vmagent.exception;

public class TaskNotFoundException extends VMException {
	private static final long serialVersionUID = 2024442165042673233L;
	public TaskNotFoundException() {
		super("Task not found");
	}
}
