// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public enum GuestFileType {
	FILE("file"), DIRECTORY("directory");
	private final String value;
	GuestFileType(String v) { value = v; }
	public String value() { return value; }
	public static GuestFileType fromValue(String v) { for (GuestFileType c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
