// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class HostFibreChannelHba extends HostHostBusAdapter {
	protected long portWorldWideName;
	protected long speed;
	public long getPortWorldWideName() { return portWorldWideName; }
	public void setPortWorldWideName(long v) { portWorldWideName = v; }
	public long getSpeed() { return speed; }
	public void setSpeed(long v) { speed = v; }
}
