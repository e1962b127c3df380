// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public enum VirtualDiskMode {
	INDEPENDENT_PERSISTENT("independent_persistent");
	private final String value;
	VirtualDiskMode(String v) { value = v; }
	public String value() { return value; }
	public static VirtualDiskMode fromValue(String v) { for (VirtualDiskMode c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
