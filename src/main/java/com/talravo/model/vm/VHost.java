// The maker's stored ESX host, with its hardware, usage and storage totals (MHz, MB).
package com.talravo.model.vm;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class VHost extends BaseEntity {
	public Long elementId, vcElementId;
	public String name, instId, fullPathName, vmType, mgmtIp, model, vendor, cpuModel, osType, status;
	public Integer cpuNum, cpuCoreNum, cpuCoreSpeed, cpuAllSpeed, cpuUsed;
	public Long memory, memoryUsed, storageCapacity, storageFreeSpace;
	/**
	 * Each recentTopTen field is a single String, so any history it holds is text, such as the
	 * comma-separated form StringTools.getRecentTenValues builds.
	 */
	public String recentTopTenCpuUsed, recentTopTenMemUsed, recentTopTenStgUsed;
	public Short updateFlag;
	public Date updateTime;

	public Object objId() { return elementId; }
	/**
	 * Only cpuUsed and memoryUsed have setters, taking an Integer and a Long; every other field is
	 * written through the public field.
	 */
	public void setCpuUsed(Integer cpuUsed) { this.cpuUsed = cpuUsed; }
	public void setMemoryUsed(Long memoryUsed) { this.memoryUsed = memoryUsed; }
}
