// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class HostListSummaryQuickStats {
	protected Integer overallCpuUsage;
	protected Integer overallMemoryUsage;
	public Integer getOverallCpuUsage() { return overallCpuUsage; }
	public void setOverallCpuUsage(Integer v) { overallCpuUsage = v; }
	public Integer getOverallMemoryUsage() { return overallMemoryUsage; }
	public void setOverallMemoryUsage(Integer v) { overallMemoryUsage = v; }
}
