// Stands in for the vCloud SDK's VM status constants.
package com.vmware.vcloud.sdk.constants;

public enum VMStatus {
	POWERED_ON, POWERED_OFF, SUSPENDED
}
