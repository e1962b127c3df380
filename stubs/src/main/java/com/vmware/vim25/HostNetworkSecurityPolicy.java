// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class HostNetworkSecurityPolicy {
	protected Boolean allowPromiscuous;
	protected Boolean macChanges;
	protected Boolean forgedTransmits;
	public Boolean isAllowPromiscuous() { return allowPromiscuous; }
	public void setAllowPromiscuous(Boolean v) { allowPromiscuous = v; }
	public Boolean isMacChanges() { return macChanges; }
	public void setMacChanges(Boolean v) { macChanges = v; }
	public Boolean isForgedTransmits() { return forgedTransmits; }
	public void setForgedTransmits(Boolean v) { forgedTransmits = v; }
}
