// The maker's stored file of a VM on its host's datastore (sizes in KB).
package com.talravo.model.vm;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class VHostFile extends BaseEntity {
	/**
	 * sizekb and uniqueSize are both Longs. The file is tied to a VM by vmElementId and to a host
	 * by hostElementId, and elementId has no setter.
	 */
	public Long elementId, vmElementId, hostElementId, sizekb, uniqueSize;
	/**
	 * key is a boxed Integer separate from elementId, which is the row key that objId returns.
	 */
	public Integer key;
	public String name, type;
	public Date updateTime;

	public Object objId() { return elementId; }
	public void setVmElementId(Long vmElementId) { this.vmElementId = vmElementId; }
	public void setHostElementId(Long hostElementId) { this.hostElementId = hostElementId; }
	public void setKey(Integer key) { this.key = key; }
	public void setName(String name) { this.name = name; }
	public void setType(String type) { this.type = type; }
	public void setSizekb(Long sizekb) { this.sizekb = sizekb; }
	public void setUniqueSize(Long uniqueSize) { this.uniqueSize = uniqueSize; }
	public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
