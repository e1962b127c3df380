// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class Description {
	protected String label;
	protected String summary;
	public String getLabel() { return label; }
	public void setLabel(String v) { label = v; }
	public String getSummary() { return summary; }
	public void setSummary(String v) { summary = v; }
}
