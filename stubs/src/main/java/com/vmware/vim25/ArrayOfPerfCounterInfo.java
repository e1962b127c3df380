// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class ArrayOfPerfCounterInfo {
	protected List<PerfCounterInfo> perfCounterInfo;
	public List<PerfCounterInfo> getPerfCounterInfo() { if (perfCounterInfo == null) perfCounterInfo = new ArrayList<>(); return perfCounterInfo; }
}
