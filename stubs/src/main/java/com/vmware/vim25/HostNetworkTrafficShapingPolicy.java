// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class HostNetworkTrafficShapingPolicy {
	protected Boolean enabled;
	protected Long averageBandwidth;
	protected Long peakBandwidth;
	protected Long burstSize;
	public Boolean isEnabled() { return enabled; }
	public void setEnabled(Boolean v) { enabled = v; }
	public Long getAverageBandwidth() { return averageBandwidth; }
	public void setAverageBandwidth(Long v) { averageBandwidth = v; }
	public Long getPeakBandwidth() { return peakBandwidth; }
	public void setPeakBandwidth(Long v) { peakBandwidth = v; }
	public Long getBurstSize() { return burstSize; }
	public void setBurstSize(Long v) { burstSize = v; }
}
