// The maker's stored resource pool, with its allocation and usage (MHz, MB).
package com.talravo.model.vm;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class VResourcePool extends BaseEntity {
	/**
	 * parentId, the only field with a setter, links to a parent row, and getElementId is the only
	 * getter.
	 */
	public Long elementId, vcElementId, dcElementId, parentId;
	public String name, instId, fullPathName, status, recentTopTenCPUUsed, recentTopTenMemUsed;
	public Long configedMemory, cpuReserve, cpuLimit, cpuShare, memoryReserve, memoryLimit, memoryShare;
	/**
	 * Each used value sits beside a max counterpart as a separate Long; nothing in this class
	 * keeps one at or below the other.
	 */
	public Long maxCpuUsed, cpuUsed, maxMemoryUsed, memoryUsed;
	public Boolean cpuExpandable, memoryExpandable;
	public Date updateTime;

	public Object objId() { return elementId; }
	public Long getElementId() { return elementId; }
	public void setParentId(Long parentId) { this.parentId = parentId; }
}
