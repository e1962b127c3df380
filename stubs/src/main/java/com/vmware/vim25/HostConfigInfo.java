// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class HostConfigInfo {
	protected HostNetworkInfo network;
	protected HostStorageDeviceInfo storageDevice;
	public HostNetworkInfo getNetwork() { return network; }
	public void setNetwork(HostNetworkInfo v) { network = v; }
	public HostStorageDeviceInfo getStorageDevice() { return storageDevice; }
	public void setStorageDevice(HostStorageDeviceInfo v) { storageDevice = v; }
}
