// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class HostNetworkPolicy {
	protected HostNetworkSecurityPolicy security;
	protected HostNetworkTrafficShapingPolicy shapingPolicy;
	public HostNetworkSecurityPolicy getSecurity() { return security; }
	public void setSecurity(HostNetworkSecurityPolicy v) { security = v; }
	public HostNetworkTrafficShapingPolicy getShapingPolicy() { return shapingPolicy; }
	public void setShapingPolicy(HostNetworkTrafficShapingPolicy v) { shapingPolicy = v; }
}
