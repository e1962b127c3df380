// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public enum PerfSummaryType {
	AVERAGE("average"), MAXIMUM("maximum"), MINIMUM("minimum"), LATEST("latest"), SUMMATION("summation"), NONE("none");
	private final String value;
	PerfSummaryType(String v) { value = v; }
	public String value() { return value; }
	public static PerfSummaryType fromValue(String v) { for (PerfSummaryType c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
