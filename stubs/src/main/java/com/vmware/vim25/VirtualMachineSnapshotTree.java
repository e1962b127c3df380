// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Lacks the SDK's id, state and quiesced properties, so nodes here carry no snapshot state or id
 * number.
 */
public class VirtualMachineSnapshotTree {
	protected ManagedObjectReference snapshot;
	protected ManagedObjectReference vm;
	protected String name;
	protected String description;
	protected XMLGregorianCalendar createTime;
	protected List<VirtualMachineSnapshotTree> childSnapshotList;
	public ManagedObjectReference getSnapshot() { return snapshot; }
	public void setSnapshot(ManagedObjectReference v) { snapshot = v; }
	public ManagedObjectReference getVm() { return vm; }
	public void setVm(ManagedObjectReference v) { vm = v; }
	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public XMLGregorianCalendar getCreateTime() { return createTime; }
	public void setCreateTime(XMLGregorianCalendar v) { createTime = v; }
	public List<VirtualMachineSnapshotTree> getChildSnapshotList() { if (childSnapshotList == null) childSnapshotList = new ArrayList<>(); return childSnapshotList; }
}
