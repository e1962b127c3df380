// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class ResourcePoolRuntimeInfo {
	protected ResourcePoolResourceUsage memory;
	protected ResourcePoolResourceUsage cpu;
	protected ManagedEntityStatus overallStatus;
	public ResourcePoolResourceUsage getMemory() { return memory; }
	public void setMemory(ResourcePoolResourceUsage v) { memory = v; }
	public ResourcePoolResourceUsage getCpu() { return cpu; }
	public void setCpu(ResourcePoolResourceUsage v) { cpu = v; }
	public ManagedEntityStatus getOverallStatus() { return overallStatus; }
	public void setOverallStatus(ManagedEntityStatus v) { overallStatus = v; }
}
