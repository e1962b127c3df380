// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class PerfMetricId {
	protected int counterId;
	protected String instance;
	public int getCounterId() { return counterId; }
	public void setCounterId(int v) { counterId = v; }
	public String getInstance() { return instance; }
	public void setInstance(String v) { instance = v; }
}
