/*
 * Checks that VHostParser turns vSphere summaries into model rows and changes their units. Host
 * CPU and memory become totals, and VM storage sizes and uptime are converted. The VM test parses
 * twice into the same row to show which fields an empty summary resets and which it keeps.
 */
package com.talravo.vmagent.parser;

import static org.junit.Assert.*;

import com.talravo.model.vm.VHost;
import com.talravo.model.vm.VMachine;
import com.vmware.vim25.*;

import org.junit.Test;

public class VHostParserTest {

	@Test
	public void hostTotalsAreCoresTimesSpeedAndMemoryInMB() {
		HostListSummary s = new HostListSummary();
		HostConfigSummary c = new HostConfigSummary();
		c.setName("esx1");
		c.setProduct(new AboutInfo());
		// An empty AboutInfo and the first status constant fill parts that the test does not
		// assert on.
		s.setConfig(c);
		HostHardwareSummary hw = new HostHardwareSummary();
		hw.setNumCpuPkgs((short) 2);
		hw.setNumCpuCores((short) 8);
		hw.setCpuMhz(2400);
		hw.setMemorySize(17179869184L);
		s.setHardware(hw);
		s.setOverallStatus(ManagedEntityStatus.values()[0]);
		VHost h = VHostParser.parseHost(new VHost(), s);
		// 8 cores × 2400 MHz = 19200; the 2 packages become cpuNum and are not a factor in the
		// total.
		assertEquals(Integer.valueOf(19200), h.cpuAllSpeed);
		// 17179869184 bytes / 1024 / 1024 = 16384 MB.
		assertEquals(Long.valueOf(16384), h.memory);
		assertEquals(Integer.valueOf(2), h.cpuNum);
	}

	static VirtualMachineSummary vm(VirtualMachineStorageSummary st, Integer uptime) {
		VirtualMachineSummary s = new VirtualMachineSummary();
		s.setConfig(new VirtualMachineConfigSummary());
		s.setStorage(st);
		s.setGuest(new VirtualMachineGuestSummary());
		VirtualMachineQuickStats q = new VirtualMachineQuickStats();
		q.setUptimeSeconds(uptime);
		s.setQuickStats(q);
		VirtualMachineRuntimeInfo r = new VirtualMachineRuntimeInfo();
		r.setPowerState(VirtualMachinePowerState.values()[0]);
		s.setRuntime(r);
		s.setOverallStatus(ManagedEntityStatus.values()[0]);
		return s;
	}

	@Test
	public void vmStorageInMBAndUptimeInMinutes() {
		VirtualMachineStorageSummary st = new VirtualMachineStorageSummary();
		st.setCommitted(3221225472L);
		st.setUncommitted(1073741824L);
		VMachine m = VHostParser.parseVMachine(new VMachine(), vm(st, 150));
		// 3221225472 committed bytes is 3072 MB, and committed plus uncommitted, 4294967296 bytes,
		// is 4096 MB.
		assertEquals(Long.valueOf(3072), m.capacity);
		assertEquals(Long.valueOf(4096), m.totalCapacity);
		// 150 seconds gives 2 minutes, so the division rounds down.
		assertEquals(Long.valueOf(2), m.runTime);
		// no storage resets both sizes; no uptime keeps the earlier run time
		m = VHostParser.parseVMachine(m, vm(null, null));
		assertEquals(Long.valueOf(0), m.totalCapacity);
		assertEquals(Long.valueOf(2), m.runTime);
	}
}
