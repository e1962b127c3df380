/*
 * Adds a chainable name setter to the vim25 SelectionSpec, returning the same instance.
 */
package com.talravo.vmagent.session.helper;

import com.vmware.vim25.SelectionSpec;

/**
 * 构建选择规则.
 * 
 */
public class SelectionSpecBuilder extends SelectionSpec {
    public SelectionSpecBuilder name(String name) {
        setName(name);
        return this;
    }
}
