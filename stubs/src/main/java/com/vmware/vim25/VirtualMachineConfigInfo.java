// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

/**
 * Eight properties only; the SDK's VirtualMachineConfigInfo has many more, among them uuid,
 * version, files and extraConfig.
 */
public class VirtualMachineConfigInfo {
	protected String name;
	protected boolean template;
	protected String guestFullName;
	protected VirtualHardware hardware;
	protected ResourceAllocationInfo cpuAllocation;
	protected ResourceAllocationInfo memoryAllocation;
	protected Boolean cpuHotAddEnabled;
	protected Boolean memoryHotAddEnabled;
	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public boolean isTemplate() { return template; }
	public void setTemplate(boolean v) { template = v; }
	public String getGuestFullName() { return guestFullName; }
	public void setGuestFullName(String v) { guestFullName = v; }
	public VirtualHardware getHardware() { return hardware; }
	public void setHardware(VirtualHardware v) { hardware = v; }
	public ResourceAllocationInfo getCpuAllocation() { return cpuAllocation; }
	public void setCpuAllocation(ResourceAllocationInfo v) { cpuAllocation = v; }
	public ResourceAllocationInfo getMemoryAllocation() { return memoryAllocation; }
	public void setMemoryAllocation(ResourceAllocationInfo v) { memoryAllocation = v; }
	public Boolean isCpuHotAddEnabled() { return cpuHotAddEnabled; }
	public void setCpuHotAddEnabled(Boolean v) { cpuHotAddEnabled = v; }
	public Boolean isMemoryHotAddEnabled() { return memoryHotAddEnabled; }
	public void setMemoryHotAddEnabled(Boolean v) { memoryHotAddEnabled = v; }
}
