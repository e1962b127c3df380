// The maker's stored desktop pool, as the desktop adapter describes it.
package com.talravo.model.desktop;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

/**
 * objId returns elementId, the row key. resourcePoolElementId, vmElementId and snapshotElementId
 * hold keys of other rows, while poolId is the pool's text id.
 */
public class DesktopPool extends BaseEntity {
	public Long elementId, resourcePoolElementId, vmElementId, snapshotElementId;
	/**
	 * Several values that read like numbers or flags, such as autoLogoffTime and markedForDelete,
	 * are Strings. They keep the text exactly as set and need parsing before any arithmetic or
	 * test.
	 */
	public String poolId, resourcePoolPath, vmPath, vmSnapshotPath, recentTenActiveSession, displayName, vcServerName, vmSnapshotMOID, composerDomain, composerDomainUser, organizationalUnit, powerPolicy, protocol, autoLogoffTime, poolType, markedForDelete, datastoreSpecs, datastorePaths, vmFolderPath, namePrefix, machineDNs, deliveryModel, folderId;
	/**
	 * Counts are boxed and may be null. Only activeSession and allocatedCount have getters, so the
	 * other counts are read through the public fields.
	 */
	public Integer activeSession, allocatedCount, cpuSize, memory, maximumCount, minimumCount, headroomCount;
	/**
	 * These flags may be null as well as true or false, and unboxing a null one in a condition
	 * throws NullPointerException.
	 */
	public Boolean provisionEnabled, provisionSuspendOnError, usevSphereMode, multiSessionAllowed, userResetAllowed, allowProtocolOverride, enabled;
	public Date updateTime;

	/**
	 * Every field but elementId has a setter, so the row key is set only through the public field.
	 */
	public Object objId() { return elementId; }
	/**
	 * Through this getter a bean mapper sees a property named elmentId. No setter carries that
	 * name, so that property can be read but never written.
	 */
	public Long getElmentId() { return elementId; }
	public String getPoolId() { return poolId; }
	public void setPoolId(String poolId) { this.poolId = poolId; }
	public Integer getActiveSession() { return activeSession; }
	public void setActiveSession(Integer activeSession) { this.activeSession = activeSession; }
	public Integer getAllocatedCount() { return allocatedCount; }
	public void setAllocatedCount(Integer allocatedCount) { this.allocatedCount = allocatedCount; }
	public void setResourcePoolElementId(Long resourcePoolElementId) { this.resourcePoolElementId = resourcePoolElementId; }
	public void setVmElementId(Long vmElementId) { this.vmElementId = vmElementId; }
	public void setSnapshotElementId(Long snapshotElementId) { this.snapshotElementId = snapshotElementId; }
	public void setCpuSize(Integer cpuSize) { this.cpuSize = cpuSize; }
	public void setMemory(Integer memory) { this.memory = memory; }
	public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
	/**
	 * With StringTools.getRecentTenValues this pair can keep a rolling list of session counts.
	 * Reading "3,5", appending 4 and setting the result stores "3,5,4"; once there are more than
	 * ten values, the oldest drop out.
	 */
	public String getRecentTenActiveSession() { return recentTenActiveSession; }
	public void setRecentTenActiveSession(String recentTenActiveSession) { this.recentTenActiveSession = recentTenActiveSession; }
	/**
	 * maximumCount and minimumCount have the same Integer type as the max and min arguments of
	 * ICommandService.updatePoolConfiguration, so they pass through unchanged, nulls included.
	 */
	public void setMaximumCount(Integer maximumCount) { this.maximumCount = maximumCount; }
	public void setMinimumCount(Integer minimumCount) { this.minimumCount = minimumCount; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public void setVcServerName(String vcServerName) { this.vcServerName = vcServerName; }
	/**
	 * Of the path fields, only vmPath, vmSnapshotPath and resourcePoolPath have getters;
	 * vmFolderPath and datastorePaths have setters alone.
	 */
	public String getVmPath() { return vmPath; }
	public void setVmPath(String vmPath) { this.vmPath = vmPath; }
	public String getVmSnapshotPath() { return vmSnapshotPath; }
	public void setVmSnapshotPath(String vmSnapshotPath) { this.vmSnapshotPath = vmSnapshotPath; }
	public void setVmSnapshotMOID(String vmSnapshotMOID) { this.vmSnapshotMOID = vmSnapshotMOID; }
	public void setComposerDomain(String composerDomain) { this.composerDomain = composerDomain; }
	public void setComposerDomainUser(String composerDomainUser) { this.composerDomainUser = composerDomainUser; }
	public void setOrganizationalUnit(String organizationalUnit) { this.organizationalUnit = organizationalUnit; }
	public void setPowerPolicy(String powerPolicy) { this.powerPolicy = powerPolicy; }
	public void setProtocol(String protocol) { this.protocol = protocol; }
	public void setAutoLogoffTime(String autoLogoffTime) { this.autoLogoffTime = autoLogoffTime; }
	public void setPoolType(String poolType) { this.poolType = poolType; }
	public void setProvisionEnabled(Boolean provisionEnabled) { this.provisionEnabled = provisionEnabled; }
	public void setProvisionSuspendOnError(Boolean provisionSuspendOnError) { this.provisionSuspendOnError = provisionSuspendOnError; }
	public void setUsevSphereMode(Boolean usevSphereMode) { this.usevSphereMode = usevSphereMode; }
	public void setMarkedForDelete(String markedForDelete) { this.markedForDelete = markedForDelete; }
	public void setMultiSessionAllowed(Boolean multiSessionAllowed) { this.multiSessionAllowed = multiSessionAllowed; }
	public void setUserResetAllowed(Boolean userResetAllowed) { this.userResetAllowed = userResetAllowed; }
	public void setHeadroomCount(Integer headroomCount) { this.headroomCount = headroomCount; }
	public void setDatastoreSpecs(String datastoreSpecs) { this.datastoreSpecs = datastoreSpecs; }
	public void setDatastorePaths(String datastorePaths) { this.datastorePaths = datastorePaths; }
	public String getResourcePoolPath() { return resourcePoolPath; }
	public void setResourcePoolPath(String resourcePoolPath) { this.resourcePoolPath = resourcePoolPath; }
	public void setVmFolderPath(String vmFolderPath) { this.vmFolderPath = vmFolderPath; }
	public void setNamePrefix(String namePrefix) { this.namePrefix = namePrefix; }
	public void setMachineDNs(String machineDNs) { this.machineDNs = machineDNs; }
	public void setAllowProtocolOverride(Boolean allowProtocolOverride) { this.allowProtocolOverride = allowProtocolOverride; }
	public void setDeliveryModel(String deliveryModel) { this.deliveryModel = deliveryModel; }
	public void setEnabled(Boolean enabled) { this.enabled = enabled; }
	public void setFolderId(String folderId) { this.folderId = folderId; }
}
