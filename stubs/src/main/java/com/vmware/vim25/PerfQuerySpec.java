// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class PerfQuerySpec {
	protected ManagedObjectReference entity;
	protected Integer maxSample;
	protected List<PerfMetricId> metricId;
	protected Integer intervalId;
	public ManagedObjectReference getEntity() { return entity; }
	public void setEntity(ManagedObjectReference v) { entity = v; }
	public Integer getMaxSample() { return maxSample; }
	public void setMaxSample(Integer v) { maxSample = v; }
	public List<PerfMetricId> getMetricId() { if (metricId == null) metricId = new ArrayList<>(); return metricId; }
	public Integer getIntervalId() { return intervalId; }
	public void setIntervalId(Integer v) { intervalId = v; }
}
