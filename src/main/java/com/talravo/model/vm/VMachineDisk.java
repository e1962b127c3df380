// The maker's stored virtual disk of a VM.
package com.talravo.model.vm;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class VMachineDisk extends BaseEntity {
	public Long elementId, vmElementId, hostElementId, capacityKB;
	public String name, path;
	/**
	 * disk_key and unitNumber are boxed Integers. Only unitNumber, path and updateTime have
	 * setters, and capacityKB and name are written through the public fields.
	 */
	public Integer disk_key, unitNumber;
	public Date updateTime;

	public Object objId() { return elementId; }
	public void setUnitNumber(Integer unitNumber) { this.unitNumber = unitNumber; }
	public void setPath(String path) { this.path = path; }
	public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
