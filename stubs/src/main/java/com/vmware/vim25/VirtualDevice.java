// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

/**
 * Six properties only; the SDK's VirtualDevice also has further optional fields, such as slotInfo.
 */
public class VirtualDevice {
	protected int key;
	protected Description deviceInfo;
	protected VirtualDeviceBackingInfo backing;
	protected VirtualDeviceConnectInfo connectable;
	protected Integer controllerKey;
	protected Integer unitNumber;
	public int getKey() { return key; }
	public void setKey(int v) { key = v; }
	public Description getDeviceInfo() { return deviceInfo; }
	public void setDeviceInfo(Description v) { deviceInfo = v; }
	public VirtualDeviceBackingInfo getBacking() { return backing; }
	public void setBacking(VirtualDeviceBackingInfo v) { backing = v; }
	public VirtualDeviceConnectInfo getConnectable() { return connectable; }
	public void setConnectable(VirtualDeviceConnectInfo v) { connectable = v; }
	public Integer getControllerKey() { return controllerKey; }
	public void setControllerKey(Integer v) { controllerKey = v; }
	public Integer getUnitNumber() { return unitNumber; }
	public void setUnitNumber(Integer v) { unitNumber = v; }
}
