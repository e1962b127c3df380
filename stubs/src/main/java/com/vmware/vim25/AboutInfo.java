// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class AboutInfo {
	protected String fullName;
	protected String version;
	protected String apiVersion;
	protected String osType;
	public String getFullName() { return fullName; }
	public void setFullName(String v) { fullName = v; }
	public String getVersion() { return version; }
	public void setVersion(String v) { version = v; }
	public String getApiVersion() { return apiVersion; }
	public void setApiVersion(String v) { apiVersion = v; }
	public String getOsType() { return osType; }
	public void setOsType(String v) { osType = v; }
}
