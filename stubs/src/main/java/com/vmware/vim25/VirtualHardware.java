// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class VirtualHardware {
	protected int numCPU;
	protected int memoryMB;
	protected List<VirtualDevice> device;
	public int getNumCPU() { return numCPU; }
	public void setNumCPU(int v) { numCPU = v; }
	public int getMemoryMB() { return memoryMB; }
	public void setMemoryMB(int v) { memoryMB = v; }
	public List<VirtualDevice> getDevice() { if (device == null) device = new ArrayList<>(); return device; }
}
