// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

/**
 * Has no DynamicData superclass, unlike the SDK class; its five properties are plain fields with
 * no checks.
 */
public class ResourcePoolSummary {
	protected String name;
	protected ResourceConfigSpec config;
	protected ResourcePoolRuntimeInfo runtime;
	protected ResourcePoolQuickStats quickStats;
	protected Integer configuredMemoryMB;
	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public ResourceConfigSpec getConfig() { return config; }
	public void setConfig(ResourceConfigSpec v) { config = v; }
	public ResourcePoolRuntimeInfo getRuntime() { return runtime; }
	public void setRuntime(ResourcePoolRuntimeInfo v) { runtime = v; }
	public ResourcePoolQuickStats getQuickStats() { return quickStats; }
	public void setQuickStats(ResourcePoolQuickStats v) { quickStats = v; }
	public Integer getConfiguredMemoryMB() { return configuredMemoryMB; }
	public void setConfiguredMemoryMB(Integer v) { configuredMemoryMB = v; }
}
