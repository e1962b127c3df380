/*
 * Extends the vim25 PropertySpec with chainable setters, so a spec naming an object type and the
 * property paths to fetch can be built in one expression.
 */
package com.talravo.vmagent.session.helper;

import com.vmware.vim25.PropertySpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * 构建属性.
 * 
 */
public class PropertySpecBuilder extends PropertySpec {
	/**
	 * Creates the path list lazily so both add methods append to a list rather than to null.
	 */
	private void init() {
		if (this.pathSet == null) {
			this.pathSet = new ArrayList<String>();
		}
	}

	public PropertySpecBuilder all(Boolean all) {
		setAll(all);
		return this;
	}

	public PropertySpecBuilder type(String type) {
		setType(type);
		return this;
	}

	/**
	 * Appends and never replaces, so two calls keep paths from both.
	 */
	public PropertySpecBuilder pathSet(String... paths) {
		init();
		this.pathSet.addAll(Arrays.asList(paths));
		return this;
	}
	
	public PropertySpecBuilder addToPathSet(Collection<String> paths){
		init();
		this.pathSet.addAll(paths);
		return this;
	}
}
