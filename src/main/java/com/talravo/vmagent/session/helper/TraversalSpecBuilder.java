/*
 * Extends the vim25 TraversalSpec with chainable setters for name, path, skip and type, plus
 * appending of nested selection specs, so a traversal rule can be written as one expression.
 */
package com.talravo.vmagent.session.helper;

import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.TraversalSpec;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 构建遍历规则.
 * 
 */
public class TraversalSpecBuilder extends TraversalSpec {
	/**
	 * Lazily creates the select list so selectSet can append on first use.
	 */
	private void init() {
		if (this.selectSet == null) {
			this.selectSet = new ArrayList<SelectionSpec>();
		}
	}

	public TraversalSpecBuilder name(String name) {
		setName(name);
		return this;
	}

	public TraversalSpecBuilder path(String path) {
		setPath(path);
		return this;
	}

	public TraversalSpecBuilder skip(Boolean skip) {
		setSkip(skip);
		return this;
	}

	public TraversalSpecBuilder type(String type) {
		setType(type);
		return this;
	}

	/**
	 * Each call adds to the existing list, so specs from earlier calls stay.
	 */
	public TraversalSpecBuilder selectSet(SelectionSpec... selectionSpecs) {
		init();
		selectSet.addAll(Arrays.asList(selectionSpecs));
		return this;
	}
}
