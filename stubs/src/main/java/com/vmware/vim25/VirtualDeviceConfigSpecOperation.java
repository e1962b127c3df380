// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public enum VirtualDeviceConfigSpecOperation {
	ADD("add");
	private final String value;
	VirtualDeviceConfigSpecOperation(String v) { value = v; }
	public String value() { return value; }
	public static VirtualDeviceConfigSpecOperation fromValue(String v) { for (VirtualDeviceConfigSpecOperation c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
