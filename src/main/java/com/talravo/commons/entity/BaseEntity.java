// The maker's base of every stored row: objId() gives the row's key.
package com.talravo.commons.entity;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {
	public abstract Object objId();
}
