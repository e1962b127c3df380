// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class VirtualMachineSnapshotInfo {
	protected List<VirtualMachineSnapshotTree> rootSnapshotList;
	public List<VirtualMachineSnapshotTree> getRootSnapshotList() { if (rootSnapshotList == null) rootSnapshotList = new ArrayList<>(); return rootSnapshotList; }
}
