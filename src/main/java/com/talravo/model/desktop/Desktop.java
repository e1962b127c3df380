// The maker's stored desktop: a machine of a desktop pool and its owner.
package com.talravo.model.desktop;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

/**
 * objId returns elementId, the row's own key. vmElementId and poolElementId hold keys of other
 * rows, while poolId is the pool's text id.
 */
public class Desktop extends BaseEntity {
	public Long elementId, vmElementId, poolElementId;
	public String id, name, path, guestFullName, guestId, hostName, ipAddress, machineId, userName, userSid, poolId, task, state;
	/**
	 * These boxed flags may be null as well as true or false, so unboxing one in a condition can
	 * throw NullPointerException; Boolean.TRUE.equals(flag) avoids that.
	 */
	public Boolean isInPool, isAllocated, isLinkClone, canAllocate;
	public Date userExpireDate, updateTime;

	public Object objId() { return elementId; }
	/**
	 * Accessors cover only part of the fields. Many, such as task, state and userSid, have a
	 * setter but no getter and are read through the public fields.
	 */
	public Long getElementId() { return elementId; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setPath(String path) { this.path = path; }
	public void setGuestFullName(String guestFullName) { this.guestFullName = guestFullName; }
	public void setGuestId(String guestId) { this.guestId = guestId; }
	public void setHostName(String hostName) { this.hostName = hostName; }
	public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
	public void setMachineId(String machineId) { this.machineId = machineId; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public void setUserSid(String userSid) { this.userSid = userSid; }
	public String getPoolId() { return poolId; }
	public void setPoolId(String poolId) { this.poolId = poolId; }
	public void setTask(String task) { this.task = task; }
	public void setState(String state) { this.state = state; }
	/**
	 * The setter names keep the is prefix, so a bean mapper sees a property named isInPool, not
	 * inPool.
	 */
	public void setIsInPool(Boolean isInPool) { this.isInPool = isInPool; }
	public Boolean getIsAllocated() { return isAllocated; }
	public void setIsAllocated(Boolean isAllocated) { this.isAllocated = isAllocated; }
	public void setIsLinkClone(Boolean isLinkClone) { this.isLinkClone = isLinkClone; }
	public void setCanAllocate(Boolean canAllocate) { this.canAllocate = canAllocate; }
	/**
	 * userExpireDate is the only Date with a getter; updateTime has just a setter.
	 */
	public Date getUserExpireDate() { return userExpireDate; }
	public void setUserExpireDate(Date userExpireDate) { this.userExpireDate = userExpireDate; }
	public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
	public void setVmElementId(Long vmElementId) { this.vmElementId = vmElementId; }
	public void setPoolElementId(Long poolElementId) { this.poolElementId = poolElementId; }
}
