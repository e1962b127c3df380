// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class GuestInfo {
	protected List<GuestDiskInfo> disk;
	protected Boolean guestOperationsReady;
	public List<GuestDiskInfo> getDisk() { if (disk == null) disk = new ArrayList<>(); return disk; }
	public Boolean isGuestOperationsReady() { return guestOperationsReady; }
	public void setGuestOperationsReady(Boolean v) { guestOperationsReady = v; }
}
