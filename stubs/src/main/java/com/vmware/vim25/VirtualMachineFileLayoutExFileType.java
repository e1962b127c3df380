// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public enum VirtualMachineFileLayoutExFileType {
	DISK_DESCRIPTOR("diskDescriptor");
	private final String value;
	VirtualMachineFileLayoutExFileType(String v) { value = v; }
	public String value() { return value; }
	public static VirtualMachineFileLayoutExFileType fromValue(String v) { for (VirtualMachineFileLayoutExFileType c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
