// Stands in for the vCAC catalog SDK type Request (only the members this project calls).
package com.vmware.vcac.catalog.rest.stubs;

public class Request {
	private RequestExecutionStatus executionStatus;
	private RequestState state;

	public RequestExecutionStatus getExecutionStatus() {
		return executionStatus;
	}

	public void setExecutionStatus(RequestExecutionStatus executionStatus) {
		this.executionStatus = executionStatus;
	}

	public RequestState getState() {
		return state;
	}

	public void setState(RequestState state) {
		this.state = state;
	}
}
