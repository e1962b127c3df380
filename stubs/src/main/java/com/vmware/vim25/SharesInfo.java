// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class SharesInfo {
	protected int shares;
	protected SharesLevel level;
	public int getShares() { return shares; }
	public void setShares(int v) { shares = v; }
	public SharesLevel getLevel() { return level; }
	public void setLevel(SharesLevel v) { level = v; }
}
