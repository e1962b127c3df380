// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class GuestListFileInfo {
	protected List<GuestFileInfo> files;
	public List<GuestFileInfo> getFiles() { if (files == null) files = new ArrayList<>(); return files; }
}
