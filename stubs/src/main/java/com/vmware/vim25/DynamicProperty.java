// Stands in for the vSphere web services type DynamicProperty (one property name and value).
package com.vmware.vim25;

public class DynamicProperty {
	protected String name;
	protected Object val;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getVal() {
		return val;
	}

	public void setVal(Object val) {
		this.val = val;
	}
}
