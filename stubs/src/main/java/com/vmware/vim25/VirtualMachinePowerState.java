// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public enum VirtualMachinePowerState {
	POWERED_OFF("poweredOff"), POWERED_ON("poweredOn"), SUSPENDED("suspended");
	private final String value;
	VirtualMachinePowerState(String v) { value = v; }
	public String value() { return value; }
	public static VirtualMachinePowerState fromValue(String v) { for (VirtualMachinePowerState c : values()) if (c.value.equals(v)) return c; throw new IllegalArgumentException(v); }
}
