// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

/**
 * Lacks the SDK's vm reference and customValue list, so a summary here cannot name the machine it
 * describes.
 */
public class VirtualMachineSummary {
	protected VirtualMachineConfigSummary config;
	protected VirtualMachineStorageSummary storage;
	protected VirtualMachineGuestSummary guest;
	protected VirtualMachineQuickStats quickStats;
	protected VirtualMachineRuntimeInfo runtime;
	protected ManagedEntityStatus overallStatus;
	public VirtualMachineConfigSummary getConfig() { return config; }
	public void setConfig(VirtualMachineConfigSummary v) { config = v; }
	public VirtualMachineStorageSummary getStorage() { return storage; }
	public void setStorage(VirtualMachineStorageSummary v) { storage = v; }
	public VirtualMachineGuestSummary getGuest() { return guest; }
	public void setGuest(VirtualMachineGuestSummary v) { guest = v; }
	public VirtualMachineQuickStats getQuickStats() { return quickStats; }
	public void setQuickStats(VirtualMachineQuickStats v) { quickStats = v; }
	public VirtualMachineRuntimeInfo getRuntime() { return runtime; }
	public void setRuntime(VirtualMachineRuntimeInfo v) { runtime = v; }
	public ManagedEntityStatus getOverallStatus() { return overallStatus; }
	public void setOverallStatus(ManagedEntityStatus v) { overallStatus = v; }
}
