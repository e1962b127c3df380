// The maker's stored virtual machine, with its configuration and latest usage (MHz, MB).
package com.talravo.model.vm;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class VMachine extends BaseEntity {
	/**
	 * vdcId has a setter, while the other links (hostElementId, vcElementId, resourcePoolElementId
	 * and dataCenterId) are set through the public fields.
	 */
	public Long elementId, hostElementId, vcElementId, resourcePoolElementId, vdcId, dataCenterId;
	public String name, instId, vmType, fullPathName, osType, vmPath, ipAddress, hostName, status, powerStatus;
	/**
	 * cpuNum and memory are Integers while capacity and totalCapacity are Longs. Only cpuNum,
	 * memory and totalCapacity have setters.
	 */
	public Integer cpuNum, memory, cpuUsedMHZ, memoryUsed;
	public Long capacity, totalCapacity, runTime;
	/**
	 * recentTenCpuUsed and recentTenMemUsed are one String each. With
	 * StringTools.getRecentTenValues, "10,20" and 30 give "10,20,30", and once there are more than
	 * ten values the oldest drop out.
	 */
	public String recentTenCpuUsed, recentTenMemUsed;
	public Boolean isTemplate;
	public Date updateTime;

	public Object objId() { return elementId; }
	public Long getElementId() { return elementId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	/**
	 * getVmPath has no matching setter.
	 */
	public String getVmPath() { return vmPath; }
	public void setInstId(String instId) { this.instId = instId; }
	public void setPowerStatus(String powerStatus) { this.powerStatus = powerStatus; }
	public void setIsTemplate(Boolean isTemplate) { this.isTemplate = isTemplate; }
	public void setCpuNum(Integer cpuNum) { this.cpuNum = cpuNum; }
	public void setMemory(Integer memory) { this.memory = memory; }
	public void setTotalCapacity(Long totalCapacity) { this.totalCapacity = totalCapacity; }
	public void setVdcId(Long vdcId) { this.vdcId = vdcId; }
	public void setHostName(String hostName) { this.hostName = hostName; }
	public void setOsType(String osType) { this.osType = osType; }
}
