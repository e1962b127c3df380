// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

/**
 * Keeps a subset of the SDK summary's properties and does not extend DynamicData as the SDK class
 * does; each getter returns null until set.
 */
public class HostListSummary {
	protected HostConfigSummary config;
	protected String managementServerIp;
	protected HostHardwareSummary hardware;
	protected ManagedEntityStatus overallStatus;
	protected HostListSummaryQuickStats quickStats;
	public HostConfigSummary getConfig() { return config; }
	public void setConfig(HostConfigSummary v) { config = v; }
	public String getManagementServerIp() { return managementServerIp; }
	public void setManagementServerIp(String v) { managementServerIp = v; }
	public HostHardwareSummary getHardware() { return hardware; }
	public void setHardware(HostHardwareSummary v) { hardware = v; }
	public ManagedEntityStatus getOverallStatus() { return overallStatus; }
	public void setOverallStatus(ManagedEntityStatus v) { overallStatus = v; }
	public HostListSummaryQuickStats getQuickStats() { return quickStats; }
	public void setQuickStats(HostListSummaryQuickStats v) { quickStats = v; }
}
