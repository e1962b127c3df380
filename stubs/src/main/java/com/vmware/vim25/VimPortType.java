// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

import java.util.List;
import javax.xml.datatype.XMLGregorianCalendar;

public interface VimPortType {
	ServiceContent retrieveServiceContent(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;
	void login(ManagedObjectReference _this, String userName, String password, String locale) throws InvalidLoginFaultMsg, RuntimeFaultFaultMsg;
	void logout(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;
	String acquireCloneTicket(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;
	ManagedObjectReference findByInventoryPath(ManagedObjectReference _this, String inventoryPath) throws RuntimeFaultFaultMsg;
	List<ObjectContent> retrieveProperties(ManagedObjectReference _this, List<PropertyFilterSpec> specSet) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg;
	RetrieveResult retrievePropertiesEx(ManagedObjectReference _this, List<PropertyFilterSpec> specSet, RetrieveOptions options) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg;
	List<PerfEntityMetricBase> queryPerf(ManagedObjectReference _this, List<PerfQuerySpec> querySpec) throws RuntimeFaultFaultMsg;
	List<PerfMetricId> queryAvailablePerfMetric(ManagedObjectReference _this, ManagedObjectReference entity, XMLGregorianCalendar beginTime, XMLGregorianCalendar endTime, Integer intervalId) throws RuntimeFaultFaultMsg;
	PerfProviderSummary queryPerfProviderSummary(ManagedObjectReference _this, ManagedObjectReference entity) throws RuntimeFaultFaultMsg;
	ManagedObjectReference createCollectorForEvents(ManagedObjectReference _this, EventFilterSpec filter) throws RuntimeFaultFaultMsg;
	void destroyCollector(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;
	/**
	 * This stub declares only RuntimeFaultFaultMsg here and on powerOffVMTask and suspendVMTask,
	 * while the SDK's power operations also declare checked faults such as InvalidStateFaultMsg
	 * and TaskInProgressFaultMsg.
	 */
	ManagedObjectReference powerOnVMTask(ManagedObjectReference _this, ManagedObjectReference host) throws RuntimeFaultFaultMsg;
	ManagedObjectReference powerOffVMTask(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;
	ManagedObjectReference suspendVMTask(ManagedObjectReference _this) throws RuntimeFaultFaultMsg;
	void rebootGuest(ManagedObjectReference _this) throws InvalidStateFaultMsg, RuntimeFaultFaultMsg;
	/**
	 * The SDK's cloneVMTask also declares checked faults such as FileFaultFaultMsg,
	 * InvalidStateFaultMsg and TaskInProgressFaultMsg, which this stub leaves out.
	 */
	ManagedObjectReference cloneVMTask(ManagedObjectReference _this, ManagedObjectReference folder, String name, VirtualMachineCloneSpec spec) throws RuntimeFaultFaultMsg;
	ManagedObjectReference reconfigVMTask(ManagedObjectReference _this, VirtualMachineConfigSpec spec) throws RuntimeFaultFaultMsg;
	ManagedObjectReference createSnapshotTask(ManagedObjectReference _this, String name, String description, boolean memory, boolean quiesce) throws RuntimeFaultFaultMsg;
	ManagedObjectReference removeSnapshotTask(ManagedObjectReference _this, boolean removeChildren, Boolean consolidate) throws RuntimeFaultFaultMsg;
	ManagedObjectReference removeAllSnapshotsTask(ManagedObjectReference _this, Boolean consolidate) throws RuntimeFaultFaultMsg;
	ManagedObjectReference revertToSnapshotTask(ManagedObjectReference _this, ManagedObjectReference host, Boolean suppressPowerOn) throws RuntimeFaultFaultMsg;
	void renameSnapshot(ManagedObjectReference _this, String name, String description) throws InvalidNameFaultMsg, RuntimeFaultFaultMsg;
	ManagedObjectReference createResourcePool(ManagedObjectReference _this, String name, ResourceConfigSpec spec) throws DuplicateNameFaultMsg, InsufficientResourcesFaultFaultMsg, InvalidNameFaultMsg, RuntimeFaultFaultMsg;
	void updateConfig(ManagedObjectReference _this, String name, ResourceConfigSpec config) throws InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg;
	ManagedObjectReference extendVirtualDiskTask(ManagedObjectReference _this, String name, ManagedObjectReference datacenter, long newCapacityKb, Boolean eagerZero) throws FileFaultFaultMsg, RuntimeFaultFaultMsg;
	GuestListFileInfo listFilesInGuest(ManagedObjectReference _this, ManagedObjectReference vm, NamePasswordAuthentication auth, String filePath, Integer index, Integer maxResults, String matchPattern) throws FileFaultFaultMsg, GuestOperationsFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg;
	void makeDirectoryInGuest(ManagedObjectReference _this, ManagedObjectReference vm, NamePasswordAuthentication auth, String directoryPath, boolean createParentDirectories) throws FileFaultFaultMsg, GuestOperationsFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg;
	String initiateFileTransferToGuest(ManagedObjectReference _this, ManagedObjectReference vm, NamePasswordAuthentication auth, String guestFilePath, GuestFileAttributes fileAttributes, long fileSize, boolean overwrite) throws FileFaultFaultMsg, GuestOperationsFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg;
	long startProgramInGuest(ManagedObjectReference _this, ManagedObjectReference vm, NamePasswordAuthentication auth, GuestProgramSpec spec) throws FileFaultFaultMsg, GuestOperationsFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg, TaskInProgressFaultMsg;
}
