// Stands in for the vCAC catalog SDK type RequestState.
package com.vmware.vcac.catalog.rest.stubs;

public enum RequestState {
	IN_PROGRESS, SUCCESSFUL;

	public String value() {
		return name();
	}
}
