// Stands in for the vCAC catalog SDK type RequestExecutionStatus.
package com.vmware.vcac.catalog.rest.stubs;

public enum RequestExecutionStatus {
	STARTED, SUCCESSFUL
}
