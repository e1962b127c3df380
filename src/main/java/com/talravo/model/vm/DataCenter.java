// The maker's stored datacenter of a vCenter.
package com.talravo.model.vm;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class DataCenter extends BaseEntity {
	/**
	 * vcElementId holds the key of the owning vCenter row and has both a getter and a setter.
	 * elementId has a getter but no setter, so the key is set through the public field.
	 */
	public Long elementId, vcElementId;
	public String name, instId, fullPathName;
	public Date updateTime;

	public Object objId() { return elementId; }
	public Long getElementId() { return elementId; }
	public Long getVcElementId() { return vcElementId; }
	public void setVcElementId(Long vcElementId) { this.vcElementId = vcElementId; }
	public void setName(String name) { this.name = name; }
	public void setInstId(String instId) { this.instId = instId; }
	public void setFullPathName(String fullPathName) { this.fullPathName = fullPathName; }
	public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
