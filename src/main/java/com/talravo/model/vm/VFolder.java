// The maker's stored VM folder of a datacenter (parentId 0 for the root folder).
package com.talravo.model.vm;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class VFolder extends BaseEntity {
	/**
	 * parentId links to the parent folder's elementId and parentInstId to the parent's instId, so
	 * the tree can be joined by either key. elementId has no setter.
	 */
	public Long elementId, dcElementId, parentId;
	public String name, instId, parentInstId;
	public Date updateTime;

	public Object objId() { return elementId; }
	public Long getElementId() { return elementId; }
	/**
	 * getElementId and getInstId are the only getters; the other fields are read through the
	 * public fields.
	 */
	public String getInstId() { return instId; }
	public void setInstId(String instId) { this.instId = instId; }
	public void setDcElementId(Long dcElementId) { this.dcElementId = dcElementId; }
	public void setParentId(Long parentId) { this.parentId = parentId; }
	public void setParentInstId(String parentInstId) { this.parentInstId = parentInstId; }
	public void setName(String name) { this.name = name; }
	public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
