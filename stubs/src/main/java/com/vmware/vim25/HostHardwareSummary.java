// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

/**
 * Holds only some of the properties of the SDK class of this name, as plain unchecked accessors,
 * and unlike that class it does not extend DynamicData.
 */
public class HostHardwareSummary {
	protected String vendor;
	protected String model;
	protected String cpuModel;
	protected int cpuMhz;
	protected short numCpuPkgs;
	protected short numCpuCores;
	protected long memorySize;
	public String getVendor() { return vendor; }
	public void setVendor(String v) { vendor = v; }
	public String getModel() { return model; }
	public void setModel(String v) { model = v; }
	public String getCpuModel() { return cpuModel; }
	public void setCpuModel(String v) { cpuModel = v; }
	public int getCpuMhz() { return cpuMhz; }
	public void setCpuMhz(int v) { cpuMhz = v; }
	public short getNumCpuPkgs() { return numCpuPkgs; }
	public void setNumCpuPkgs(short v) { numCpuPkgs = v; }
	public short getNumCpuCores() { return numCpuCores; }
	public void setNumCpuCores(short v) { numCpuCores = v; }
	public long getMemorySize() { return memorySize; }
	public void setMemorySize(long v) { memorySize = v; }
}
