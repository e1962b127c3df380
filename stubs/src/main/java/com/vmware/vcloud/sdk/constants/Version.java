// Stands in for the vCloud SDK's API version constants.
package com.vmware.vcloud.sdk.constants;

public enum Version {
	V5_5
}
