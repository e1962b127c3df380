// Stands in for the vSphere web services type ObjectContent (an object with the properties read from it).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class ObjectContent {
	protected ManagedObjectReference obj;
	protected List<DynamicProperty> propSet;

	public ManagedObjectReference getObj() {
		return obj;
	}

	public void setObj(ManagedObjectReference obj) {
		this.obj = obj;
	}

	public List<DynamicProperty> getPropSet() {
		if (propSet == null) {
			propSet = new ArrayList<DynamicProperty>();
		}
		return propSet;
	}
}
