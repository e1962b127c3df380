// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class VirtualMachineGuestSummary {
	protected String ipAddress;
	protected String hostName;
	public String getIpAddress() { return ipAddress; }
	public void setIpAddress(String v) { ipAddress = v; }
	public String getHostName() { return hostName; }
	public void setHostName(String v) { hostName = v; }
}
