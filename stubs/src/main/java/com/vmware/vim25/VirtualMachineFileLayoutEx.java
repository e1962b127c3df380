// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class VirtualMachineFileLayoutEx {
	protected List<VirtualMachineFileLayoutExFileInfo> file;
	public List<VirtualMachineFileLayoutExFileInfo> getFile() { if (file == null) file = new ArrayList<>(); return file; }
}
