// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class HostStorageDeviceInfo {
	protected List<HostHostBusAdapter> hostBusAdapter;
	public List<HostHostBusAdapter> getHostBusAdapter() { if (hostBusAdapter == null) hostBusAdapter = new ArrayList<>(); return hostBusAdapter; }
}
