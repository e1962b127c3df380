// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public enum SharesLevel {
	LOW("low"), NORMAL("normal"), HIGH("high"), CUSTOM("custom");
	private final String value;
	SharesLevel(String v) { value = v; }
	public String value() { return value; }
	public static SharesLevel fromValue(String v) { for (SharesLevel c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
