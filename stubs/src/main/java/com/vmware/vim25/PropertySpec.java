// Stands in for the vSphere web services type PropertySpec (which properties of which type to read).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class PropertySpec {
	protected String type;
	protected Boolean all;
	protected List<String> pathSet;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Boolean isAll() {
		return all;
	}

	public void setAll(Boolean all) {
		this.all = all;
	}

	public List<String> getPathSet() {
		if (pathSet == null) {
			pathSet = new ArrayList<String>();
		}
		return pathSet;
	}
}
