// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class VirtualDeviceConnectInfo {
	protected boolean startConnected;
	protected boolean allowGuestControl;
	protected boolean connected;
	public boolean isStartConnected() { return startConnected; }
	public void setStartConnected(boolean v) { startConnected = v; }
	public boolean isAllowGuestControl() { return allowGuestControl; }
	public void setAllowGuestControl(boolean v) { allowGuestControl = v; }
	public boolean isConnected() { return connected; }
	public void setConnected(boolean v) { connected = v; }
}
