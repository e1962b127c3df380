// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class PerfCounterInfo {
	protected int key;
	protected ElementDescription nameInfo;
	protected ElementDescription groupInfo;
	protected PerfSummaryType rollupType;
	public int getKey() { return key; }
	public void setKey(int v) { key = v; }
	public ElementDescription getNameInfo() { return nameInfo; }
	public void setNameInfo(ElementDescription v) { nameInfo = v; }
	public ElementDescription getGroupInfo() { return groupInfo; }
	public void setGroupInfo(ElementDescription v) { groupInfo = v; }
	public PerfSummaryType getRollupType() { return rollupType; }
	public void setRollupType(PerfSummaryType v) { rollupType = v; }
}
