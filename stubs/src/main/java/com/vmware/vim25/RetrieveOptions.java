// Stands in for the vSphere web services type RetrieveOptions (page size of a property retrieval).
package com.vmware.vim25;

public class RetrieveOptions {
	protected Integer maxObjects;

	public Integer getMaxObjects() {
		return maxObjects;
	}

	public void setMaxObjects(Integer maxObjects) {
		this.maxObjects = maxObjects;
	}
}
