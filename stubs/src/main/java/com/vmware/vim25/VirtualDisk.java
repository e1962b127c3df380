// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class VirtualDisk extends VirtualDevice {
	protected long capacityInKB;
	public long getCapacityInKB() { return capacityInKB; }
	public void setCapacityInKB(long v) { capacityInKB = v; }
}
