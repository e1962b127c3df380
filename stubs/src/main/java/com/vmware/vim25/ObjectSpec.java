// Stands in for the vSphere web services type ObjectSpec (the starting object of a property filter).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class ObjectSpec {
	protected ManagedObjectReference obj;
	protected Boolean skip;
	protected List<SelectionSpec> selectSet;

	public ManagedObjectReference getObj() {
		return obj;
	}

	public void setObj(ManagedObjectReference obj) {
		this.obj = obj;
	}

	public Boolean isSkip() {
		return skip;
	}

	public void setSkip(Boolean skip) {
		this.skip = skip;
	}

	public List<SelectionSpec> getSelectSet() {
		if (selectSet == null) {
			selectSet = new ArrayList<SelectionSpec>();
		}
		return selectSet;
	}
}
