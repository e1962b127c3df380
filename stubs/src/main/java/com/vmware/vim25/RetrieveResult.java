// Stands in for the vSphere web services type RetrieveResult (a page of retrieved objects and its continuation token).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class RetrieveResult {
	protected String token;
	protected List<ObjectContent> objects;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public List<ObjectContent> getObjects() {
		if (objects == null) {
			objects = new ArrayList<ObjectContent>();
		}
		return objects;
	}
}
