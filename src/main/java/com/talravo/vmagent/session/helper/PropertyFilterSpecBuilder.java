package com.talravo.vmagent.session.helper;

import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;

import java.util.Arrays;

/**
 * 构建属性过滤规则.
 * 
 */
public class PropertyFilterSpecBuilder extends PropertyFilterSpec {

	/**
	 * Appends in argument order.
	 */
	public PropertyFilterSpecBuilder propSet(PropertySpec... propertySpecs) {
		getPropSet().addAll(Arrays.asList(propertySpecs));
		return this;
	}

	/**
	 * Appends in argument order.
	 */
	public PropertyFilterSpecBuilder objectSet(ObjectSpec... objectSpecs) {
		getObjectSet().addAll(Arrays.asList(objectSpecs));
		return this;
	}
}
