// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class HostPortGroupSpec {
	protected String name;
	protected int vlanId;
	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public int getVlanId() { return vlanId; }
	public void setVlanId(int v) { vlanId = v; }
}
