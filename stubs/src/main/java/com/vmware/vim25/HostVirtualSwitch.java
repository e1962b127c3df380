// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class HostVirtualSwitch {
	protected String name;
	protected int numPorts;
	protected int numPortsAvailable;
	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public int getNumPorts() { return numPorts; }
	public void setNumPorts(int v) { numPorts = v; }
	public int getNumPortsAvailable() { return numPortsAvailable; }
	public void setNumPortsAvailable(int v) { numPortsAvailable = v; }
}
