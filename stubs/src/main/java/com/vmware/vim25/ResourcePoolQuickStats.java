// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class ResourcePoolQuickStats {
	protected Long overallCpuUsage;
	protected Long hostMemoryUsage;
	public Long getOverallCpuUsage() { return overallCpuUsage; }
	public void setOverallCpuUsage(Long v) { overallCpuUsage = v; }
	public Long getHostMemoryUsage() { return hostMemoryUsage; }
	public void setHostMemoryUsage(Long v) { hostMemoryUsage = v; }
}
