// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class GuestDiskInfo {
	protected String diskPath;
	protected long capacity;
	protected long freeSpace;
	public String getDiskPath() { return diskPath; }
	public void setDiskPath(String v) { diskPath = v; }
	public long getCapacity() { return capacity; }
	public void setCapacity(long v) { capacity = v; }
	public long getFreeSpace() { return freeSpace; }
	public void setFreeSpace(long v) { freeSpace = v; }
}
