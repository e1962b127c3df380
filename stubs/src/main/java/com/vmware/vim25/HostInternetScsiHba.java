// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class HostInternetScsiHba extends HostHostBusAdapter {
	protected String iScsiName;
	protected String iScsiAlias;
	public String getIScsiName() { return iScsiName; }
	public void setIScsiName(String v) { iScsiName = v; }
	public String getIScsiAlias() { return iScsiAlias; }
	public void setIScsiAlias(String v) { iScsiAlias = v; }
}
