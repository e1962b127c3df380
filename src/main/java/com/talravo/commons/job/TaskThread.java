package com.talravo.commons.job;

/**
 * A Runnable that follows a task on a host, polling every {@code sleep} milliseconds.
 */
public abstract class TaskThread implements Runnable {

	protected String taskId;

	protected long sleep = 1000;

	public TaskThread(String taskId) {
		this.taskId = taskId;
	}

	public abstract String queryTaskState();

	public abstract void doSuccess();

	public abstract void doRunning();

	public abstract void doError();

	public abstract void doQueued();
}
