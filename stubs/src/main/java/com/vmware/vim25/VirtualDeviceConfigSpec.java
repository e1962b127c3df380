// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class VirtualDeviceConfigSpec {
	protected VirtualDeviceConfigSpecOperation operation;
	protected VirtualDeviceConfigSpecFileOperation fileOperation;
	protected VirtualDevice device;
	public VirtualDeviceConfigSpecOperation getOperation() { return operation; }
	public void setOperation(VirtualDeviceConfigSpecOperation v) { operation = v; }
	public VirtualDeviceConfigSpecFileOperation getFileOperation() { return fileOperation; }
	public void setFileOperation(VirtualDeviceConfigSpecFileOperation v) { fileOperation = v; }
	public VirtualDevice getDevice() { return device; }
	public void setDevice(VirtualDevice v) { device = v; }
}
