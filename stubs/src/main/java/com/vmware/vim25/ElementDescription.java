// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class ElementDescription extends Description {
	protected String key;
	public String getKey() { return key; }
	public void setKey(String v) { key = v; }
}
