// The maker's stored cluster of a datacenter.
package com.talravo.model.vm;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class Cluster extends BaseEntity {
	/**
	 * dcElementId and vcElementId hold the keys of the parent datacenter and vCenter rows.
	 * fullPathName is the only field with a setter.
	 */
	public Long elementId, dcElementId, vcElementId;
	public String name, instId, fullPathName;
	public Date updateTime;

	public Object objId() { return elementId; }
	public void setFullPathName(String fullPathName) { this.fullPathName = fullPathName; }
}
