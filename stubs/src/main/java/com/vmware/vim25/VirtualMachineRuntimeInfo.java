// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class VirtualMachineRuntimeInfo {
	protected VirtualMachinePowerState powerState;
	public VirtualMachinePowerState getPowerState() { return powerState; }
	public void setPowerState(VirtualMachinePowerState v) { powerState = v; }
}
