// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class ResourceConfigSpec {
	protected ResourceAllocationInfo cpuAllocation;
	protected ResourceAllocationInfo memoryAllocation;
	public ResourceAllocationInfo getCpuAllocation() { return cpuAllocation; }
	public void setCpuAllocation(ResourceAllocationInfo v) { cpuAllocation = v; }
	public ResourceAllocationInfo getMemoryAllocation() { return memoryAllocation; }
	public void setMemoryAllocation(ResourceAllocationInfo v) { memoryAllocation = v; }
}
