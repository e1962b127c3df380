// The maker's stored snapshot of a VM (a child links its parent snapshot).
package com.talravo.model.vm;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class VSnapshot extends BaseEntity {
	public Long elementId, vmElementId, parentSnapshotElementId;
	public String name, instId, description, guestFullName;
	public Integer cpuNum;
	public Long memory, cpuLimit, memoryLimit;
	public Boolean isTemplate;
	public Date snapCreateTime, updateTime;

	public Object objId() { return elementId; }
}
