// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class GuestFileInfo {
	protected String path;
	protected String type;
	public String getPath() { return path; }
	public void setPath(String v) { path = v; }
	public String getType() { return type; }
	public void setType(String v) { type = v; }
}
