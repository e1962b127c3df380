// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public enum ManagedEntityStatus {
	GRAY("gray"), GREEN("green"), YELLOW("yellow"), RED("red");
	private final String value;
	ManagedEntityStatus(String v) { value = v; }
	public String value() { return value; }
	public static ManagedEntityStatus fromValue(String v) { for (ManagedEntityStatus c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
