// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class ResourcePoolResourceUsage {
	protected long overallUsage;
	protected long maxUsage;
	public long getOverallUsage() { return overallUsage; }
	public void setOverallUsage(long v) { overallUsage = v; }
	public long getMaxUsage() { return maxUsage; }
	public void setMaxUsage(long v) { maxUsage = v; }
}
