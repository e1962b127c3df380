package com.talravo.vmagent.session.helper;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.SelectionSpec;

import java.util.Arrays;

/**
 * 构建对象规则.
 * 
 */
public class ObjectSpecBuilder extends ObjectSpec {

	public ObjectSpecBuilder obj(ManagedObjectReference obj) {
		setObj(obj);
		return this;
	}

	public ObjectSpecBuilder skip(Boolean skip) {
		setSkip(skip);
		return this;
	}

	/**
	 * Appends in argument order.
	 */
	public ObjectSpecBuilder selectSet(SelectionSpec... selectionSpecs) {
		getSelectSet().addAll(Arrays.asList(selectionSpecs));
		return this;
	}
}
