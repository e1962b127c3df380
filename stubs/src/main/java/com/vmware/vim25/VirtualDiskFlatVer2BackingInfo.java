// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class VirtualDiskFlatVer2BackingInfo extends VirtualDeviceFileBackingInfo {
	protected String diskMode;
	protected Boolean split;
	public String getDiskMode() { return diskMode; }
	public void setDiskMode(String v) { diskMode = v; }
	public Boolean isSplit() { return split; }
	public void setSplit(Boolean v) { split = v; }
}
