// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class HostPortGroup {
	protected List<HostPortGroupPort> port;
	protected HostPortGroupSpec spec;
	protected HostNetworkPolicy computedPolicy;
	public List<HostPortGroupPort> getPort() { if (port == null) port = new ArrayList<>(); return port; }
	public HostPortGroupSpec getSpec() { return spec; }
	public void setSpec(HostPortGroupSpec v) { spec = v; }
	public HostNetworkPolicy getComputedPolicy() { return computedPolicy; }
	public void setComputedPolicy(HostNetworkPolicy v) { computedPolicy = v; }
}
