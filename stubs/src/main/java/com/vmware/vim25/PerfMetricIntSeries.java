// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class PerfMetricIntSeries extends PerfMetricSeries {
	protected List<Long> value;
	public List<Long> getValue() { if (value == null) value = new ArrayList<>(); return value; }
}
