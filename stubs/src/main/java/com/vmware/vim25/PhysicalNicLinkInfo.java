// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class PhysicalNicLinkInfo {
	protected int speedMb;
	protected boolean duplex;
	public int getSpeedMb() { return speedMb; }
	public void setSpeedMb(int v) { speedMb = v; }
	public boolean isDuplex() { return duplex; }
	public void setDuplex(boolean v) { duplex = v; }
}
