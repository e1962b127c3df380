// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class VirtualMachineQuickStats {
	protected Integer overallCpuUsage;
	protected Integer guestMemoryUsage;
	protected Integer uptimeSeconds;
	public Integer getOverallCpuUsage() { return overallCpuUsage; }
	public void setOverallCpuUsage(Integer v) { overallCpuUsage = v; }
	public Integer getGuestMemoryUsage() { return guestMemoryUsage; }
	public void setGuestMemoryUsage(Integer v) { guestMemoryUsage = v; }
	public Integer getUptimeSeconds() { return uptimeSeconds; }
	public void setUptimeSeconds(Integer v) { uptimeSeconds = v; }
}
