// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public enum VirtualDeviceConfigSpecFileOperation {
	CREATE("create");
	private final String value;
	VirtualDeviceConfigSpecFileOperation(String v) { value = v; }
	public String value() { return value; }
	public static VirtualDeviceConfigSpecFileOperation fromValue(String v) { for (VirtualDeviceConfigSpecFileOperation c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
