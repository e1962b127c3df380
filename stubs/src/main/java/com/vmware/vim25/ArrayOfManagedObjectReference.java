// Stands in for the vSphere web services type ArrayOfManagedObjectReference (a list-valued reference property).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class ArrayOfManagedObjectReference {
	protected List<ManagedObjectReference> managedObjectReference;

	public List<ManagedObjectReference> getManagedObjectReference() {
		if (managedObjectReference == null) {
			managedObjectReference = new ArrayList<ManagedObjectReference>();
		}
		return managedObjectReference;
	}
}
