// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class VirtualDeviceFileBackingInfo extends VirtualDeviceBackingInfo {
	protected String fileName;
	public String getFileName() { return fileName; }
	public void setFileName(String v) { fileName = v; }
}
