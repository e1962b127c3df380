// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public enum VirtualMachineRelocateTransformation {
	SPARSE("sparse");
	private final String value;
	VirtualMachineRelocateTransformation(String v) { value = v; }
	public String value() { return value; }
	public static VirtualMachineRelocateTransformation fromValue(String v) { for (VirtualMachineRelocateTransformation c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
