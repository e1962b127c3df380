// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class VirtualMachineCloneSpec {
	protected VirtualMachineRelocateSpec location;
	protected boolean template;
	protected boolean powerOn;
	public VirtualMachineRelocateSpec getLocation() { return location; }
	public void setLocation(VirtualMachineRelocateSpec v) { location = v; }
	public boolean isTemplate() { return template; }
	public void setTemplate(boolean v) { template = v; }
	public boolean isPowerOn() { return powerOn; }
	public void setPowerOn(boolean v) { powerOn = v; }
}
