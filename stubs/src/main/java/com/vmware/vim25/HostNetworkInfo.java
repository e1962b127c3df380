// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class HostNetworkInfo {
	protected List<HostVirtualSwitch> vswitch;
	protected List<HostPortGroup> portgroup;
	protected List<PhysicalNic> pnic;
	public List<HostVirtualSwitch> getVswitch() { if (vswitch == null) vswitch = new ArrayList<>(); return vswitch; }
	public List<HostPortGroup> getPortgroup() { if (portgroup == null) portgroup = new ArrayList<>(); return portgroup; }
	public List<PhysicalNic> getPnic() { if (pnic == null) pnic = new ArrayList<>(); return pnic; }
}
