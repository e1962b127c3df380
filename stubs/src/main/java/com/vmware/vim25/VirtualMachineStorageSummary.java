// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class VirtualMachineStorageSummary {
	protected long committed;
	protected long uncommitted;
	public long getCommitted() { return committed; }
	public void setCommitted(long v) { committed = v; }
	public long getUncommitted() { return uncommitted; }
	public void setUncommitted(long v) { uncommitted = v; }
}
