/*
 * Checks the performance parsing path. A CouterHelper built from a host's counter definitions
 * finds counter ids by a group.name.ROLLUP key and builds metric ids only for counters that are
 * defined. It then folds sampled series into one value per counter and instance, and
 * VMPerformanceParser turns those values into a VHostPerf. A second test uses reflection to check
 * that each public field of MetricHelper.Metrics holds a name listed in
 * MetricHelper.HostPerfMetrics.
 */
package com.talravo.vmagent.parser;

import static org.junit.Assert.*;

import com.talravo.model.vm.prf.VHostPerf;
import com.vmware.vim25.ArrayOfPerfCounterInfo;
import com.vmware.vim25.ElementDescription;
import com.vmware.vim25.PerfCounterInfo;
import com.vmware.vim25.PerfEntityMetric;
import com.vmware.vim25.PerfEntityMetricBase;
import com.vmware.vim25.PerfMetricId;
import com.vmware.vim25.PerfMetricIntSeries;
import com.vmware.vim25.PerfSummaryType;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PerformanceParserTest {

	/**
	 * Builds a counter definition whose group key, name key and rollup type together form the
	 * lookup key, as cpu.used.SUMMATION for counter 3.
	 */
	static PerfCounterInfo counter(int key, String group, String name, PerfSummaryType rollup) {
		PerfCounterInfo c = new PerfCounterInfo();
		ElementDescription g = new ElementDescription(), n = new ElementDescription();
		g.setKey(group);
		n.setKey(name);
		c.setKey(key);
		c.setGroupInfo(g);
		c.setNameInfo(n);
		c.setRollupType(rollup);
		return c;
	}

	/**
	 * Builds one sampled series for a counter id and instance, with the values appended in the
	 * order given.
	 */
	static PerfMetricIntSeries series(int counterId, String inst, Long... values) {
		PerfMetricIntSeries s = new PerfMetricIntSeries();
		PerfMetricId id = new PerfMetricId();
		id.setCounterId(counterId);
		id.setInstance(inst);
		s.setId(id);
		s.getValue().addAll(Arrays.asList(values));
		return s;
	}

	@Test
	public void countersAreAveragedPerInstanceThenSummedOrAveragedWithoutZeros() {
		ArrayOfPerfCounterInfo arr = new ArrayOfPerfCounterInfo();
		arr.getPerfCounterInfo().add(counter(1, "disk", "read", PerfSummaryType.AVERAGE));
		arr.getPerfCounterInfo().add(counter(2, "disk", "totalReadLatency", PerfSummaryType.AVERAGE));
		arr.getPerfCounterInfo().add(counter(3, "cpu", "used", PerfSummaryType.SUMMATION));
		CouterHelper helper = new CouterHelper(arr);
		assertEquals(Integer.valueOf(3), helper.getCountId("cpu.used.SUMMATION"));
		// The rollup is part of the key, so cpu.used is not found under AVERAGE even though it is
		// defined under SUMMATION.
		assertNull(helper.getCountId("cpu.used.AVERAGE"));
		// a counter the host does not define is left out
		List<PerfMetricId> metrics = helper.buildMetrics(new String[] { "cpu.used.AVERAGE", "disk.read.AVERAGE" });
		assertEquals(1, metrics.size());
		assertEquals(1, metrics.get(0).getCounterId());

		PerfEntityMetric m = new PerfEntityMetric();
		// Counter 1 has two instances and counter 2 has three, with d2 all zeros; counter 3 has an
		// empty instance and counter 9 is not among the definitions.
		m.getValue().addAll(Arrays.asList(series(1, "vmhba0", 10L, 11L, 11L), series(1, "vmhba1", 4L, 7L),
				series(2, "d0", 0L, 4L, 5L), series(2, "d1", 8L), series(2, "d2", 0L, 0L),
				series(3, "", 100L), series(9, "x", 1L)));
		List<PerfEntityMetricBase> stats = Arrays.asList((PerfEntityMetricBase) m);
		Map<String, CouterHelper.CounterItem> vals = helper.getCounterValues(stats);
		// the empty instance and the unknown counter are skipped
		assertEquals(5, vals.size());
		// Each instance's samples are averaged with integer division: (10 + 11 + 11) / 3 = 10 and
		// (4 + 7) / 2 = 5.
		assertEquals(Long.valueOf(10), vals.get("disk.read.AVERAGE_vmhba0").value);
		assertEquals(Long.valueOf(5), vals.get("disk.read.AVERAGE_vmhba1").value);

		// d0 gives (0 + 4 + 5) / 3 = 3, so a zero sample still counts inside an instance's
		// average; only a zero instance value is dropped later.
		VHostPerf h = new VMPerformanceParser().parseHostPerformance(new VHostPerf(), vals);
		// The per-instance read averages are summed: 10 + 5 = 15.
		assertEquals(Long.valueOf(15), h.diskReadKB);
		// latencies 3, 8 and 0: the zero is left out, (3 + 8) / 2
		assertEquals(Long.valueOf(5), h.diskReadLatency);
		// A counter with no samples leaves its field null, not zero.
		assertNull(h.diskWriteKB);
		assertNull(h.hbaReadLatency);
	}

	@Test
	public void metricAliasesAreAmongTheHostMetrics() throws Exception {
		List<String> all = Arrays.asList(MetricHelper.HostPerfMetrics);
		// f.get(null) reads static fields only, so a non-static field would make this throw; the
		// field name is the failure message.
		for (Field f : MetricHelper.Metrics.class.getFields())
			assertTrue(f.getName(), all.contains(f.get(null)));
	}
}
