// The maker's stored guest file system of a VM (sizes in MB).
package com.talravo.model.vm;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class VMachineFileSystem extends BaseEntity {
	/**
	 * capacity and freeSpace share one unit, so used space is capacity minus freeSpace; for
	 * example, 2048 and 512 give 1536. Either may be null, so test both before subtracting.
	 */
	public Long elementId, vmElementId, hostElementId, capacity, freeSpace;
	public String name;
	public Date updateTime;

	/**
	 * Every field but elementId has a setter.
	 */
	public Object objId() { return elementId; }
	public void setVmElementId(Long vmElementId) { this.vmElementId = vmElementId; }
	public void setHostElementId(Long hostElementId) { this.hostElementId = hostElementId; }
	public void setName(String name) { this.name = name; }
	public void setCapacity(Long capacity) { this.capacity = capacity; }
	public void setFreeSpace(Long freeSpace) { this.freeSpace = freeSpace; }
	public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
