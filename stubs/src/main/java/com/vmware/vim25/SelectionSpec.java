// Stands in for the vSphere web services type SelectionSpec (a named reference to a traversal step).
package com.vmware.vim25;

public class SelectionSpec {
	protected String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
