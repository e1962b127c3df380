/*
 * Checks what the vCenter monitoring passes store. collectConfiguration records hosts, datastores,
 * HBAs, resource pools, VMs and snapshots, and deletes rows whose objects disappeared.
 * collectPerformance adds perf rows and usage figures, collectEvents prints the latest event, and
 * getTicket returns a new value on each call. Passes run over RMI through IVmMonitorService. A
 * local VmMonitorService supplies the store for the checks and a VMSession for changing vCenter
 * directly between passes.
 */
package com.talravo.vmagent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talravo.model.vm.VDataStore;
import com.talravo.model.vm.VHost;
import com.talravo.model.vm.VHostHBA;
import com.talravo.model.vm.VMachine;
import com.talravo.model.vm.VResourcePool;
import com.talravo.model.vm.VSnapshot;
import com.talravo.model.vm.prf.VHostPerf;
import com.talravo.model.vm.prf.VMachinePerf;
import com.talravo.server.service.remote.IGeneralService;
import com.talravo.vmagent.TestHosts;
import com.talravo.vmagent.service.remote.IVmMonitorService;
import com.talravo.vmagent.session.VMSession;
import com.talravo.vmagent.session.VMUtils;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.VirtualMachineCloneSpec;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the vCenter monitoring jobs as the server does (over RMI on the agent) on the stand-ins.
 */
public class VmMonitorServiceTest {
	private static IVmMonitorService remote;
	/**
	 * An instance field, so each test gets a fresh service and store handle, while the remote
	 * proxy is shared by the whole class.
	 */
	private final IGeneralService store = new VmMonitorService().getGeneralService();

	@BeforeClass
	public static void setUp() {
		remote = TestHosts.remote(IVmMonitorService.class);
	}

	/**
	 * Returns the last element of the list; an empty list throws IndexOutOfBoundsException.
	 */
	private static <T> T last(List<T> l) {
		return l.get(l.size() - 1);
	}

	private VSnapshot snap(VMachine vm, String name) {
		return store.findByNameAndParentId(VSnapshot.class, name, "vmElementId", vm.elementId);
	}

	@Test
	public void configurationStoresInventoryAndDeletesVanishedRows() throws Exception {
		VMSession s = new VmMonitorService().getSession();
		ManagedObjectReference db01 = s.getMOREFsInRootFolderByType("VirtualMachine").get("db01");
		// Two snapshots are taken on db01 one after the other, and the pass must store mon-b with
		// mon-a as its parent.
		s.getVimPort().createSnapshotTask(db01, "mon-a", "", false, false);
		s.getVimPort().createSnapshotTask(db01, "mon-b", "", false, false);
		remote.collectConfiguration();

		// esx01 sees ds01 (500 GB) and ds02 (1000 GB), esx03 only ds01; totals in MB
		VHost esx01 = store.findByName(VHost.class, "esx01");
		// 500 GB and 1000 GB at 1024 MB per GB give 512000 + 1024000 = 1536000 MB; esx03 sees only
		// ds01, so it gets 512000.
		assertEquals(1536000L, (long) esx01.storageCapacity);
		assertEquals(512000L, (long) store.findByName(VHost.class, "esx03").storageCapacity);
		// esx01's free space must equal the sum of its two datastores' stored free space.
		long free = store.findByName(VDataStore.class, "ds01").freeSpace + store.findByName(VDataStore.class, "ds02").freeSpace;
		assertEquals(free, (long) esx01.storageFreeSpace);
		assertEquals("FC", store.findByNameAndParentId(VHostHBA.class, "vmhba1", "hostElementId", esx01.elementId).type);
		// app01 runs in the pool Dev-Test, a child of Dev
		VResourcePool devTest = store.findByName(VResourcePool.class, "Dev-Test");
		assertEquals(devTest.elementId, store.findByName(VMachine.class, "app01").resourcePoolElementId);
		assertEquals(store.findByName(VResourcePool.class, "Dev").elementId, devTest.parentId);
		VMachine vm = store.findByName(VMachine.class, "db01");
		VSnapshot a = snap(vm, "mon-a");
		assertEquals(a.elementId, snap(vm, "mon-b").parentSnapshotElementId);

		// Counts HBA, pool and VM rows before the second pass. Removing one snapshot must not
		// change this count, so the pass may delete only the vanished snapshot.
		int rows = store.loadAll(VHostHBA.class).size() + store.loadAll(VResourcePool.class).size()
				+ store.loadAll(VMachine.class).size();
		s.getVimPort().removeSnapshotTask(VMUtils.buildMORef(snap(vm, "mon-b").instId), false, true);
		remote.collectConfiguration();
		assertNull(snap(vm, "mon-b"));
		// mon-a keeps its element id across the pass, so surviving rows are updated in place, not
		// recreated.
		assertEquals(a.elementId, snap(vm, "mon-a").elementId);
		assertEquals(rows, store.loadAll(VHostHBA.class).size() + store.loadAll(VResourcePool.class).size()
				+ store.loadAll(VMachine.class).size());
		// Removes mon-a in vCenter as cleanup, so later passes do not find it.
		s.getVimPort().removeSnapshotTask(VMUtils.buildMORef(a.instId), false, true);
	}

	private List<VResourcePool> rootPools() {
		return store.findByProperties(VResourcePool.class, new String[] {"name"}, new Object[] {"Resources"});
	}

	@Test
	public void eachStandaloneHostKeepsItsRootPool() {
		// esx03 stands in the host folder, esx04 in its subfolder Branch; both root pools are "Resources"
		remote.collectConfiguration();
		// Across two passes, both same-named root pools must keep their element ids and stay
		// distinct by instance id.
		List<VResourcePool> first = rootPools();
		remote.collectConfiguration();
		List<VResourcePool> roots = rootPools();
		assertEquals(2, roots.size());
		assertNotEquals(roots.get(0).instId, roots.get(1).instId);
		assertEquals(first.get(0).elementId, roots.get(0).elementId);
		assertEquals(first.get(1).elementId, roots.get(1).elementId);
	}

	@Test
	public void performanceStoresSummedCountersAndUsage() {
		remote.collectConfiguration();
		remote.collectPerformance();
		VHost h = store.findByName(VHost.class, "esx01");
		VHostPerf p = last(store.findByParentId(VHostPerf.class, "hostElementId", h.elementId));
		// net.packetsRx per NIC: vmnic0 (17+15)/2 = 16, vmnic1 (17+14)/2 = 15
		assertEquals(31L, (long) p.netReceiveIo);
		// datastore read latency: ds01 (10+18)/2 = 14, ds02 (12+14)/2 = 13, averaged
		assertEquals(13L, (long) p.fsReadLatency);
		// 16 cores at 2400 MHz
		assertEquals(p.cpuUsed * 100 / 16 / 2400, (int) p.cpuUseage);
		// Storage use is a percentage of esx01's 1536000 MB capacity, using integer division.
		assertEquals(p.storageUsed * 100 / 1536000, (long) p.storageUseage);
		// The latest CPU figure is also copied onto the host row, and the host's CPU history
		// string ends with it.
		assertEquals(p.cpuUsed, h.cpuUsed);
		assertTrue(h.recentTopTenCpuUsed.endsWith("" + h.cpuUsed));

		VMachine vm = store.findByName(VMachine.class, "app01");
		VMachinePerf vp = last(store.findByParentId(VMachinePerf.class, "vmElementId", vm.elementId));
		// The VM's memory use percentage comes from the stored VM's used and configured memory.
		assertEquals(vm.memoryUsed * 100 / vm.memory, (int) vp.memoryUseage);
		VResourcePool dev = store.findByName(VResourcePool.class, "Dev");
		assertEquals("green", dev.status);
		assertTrue(dev.recentTopTenCPUUsed.endsWith("" + dev.cpuUsed));
	}

	@Test
	public void vmNotYetStoredLeavesItsHostsOthersMeasured() throws Exception {
		remote.collectConfiguration();
		VMSession s = new VmMonitorService().getSession();
		// a clone on esx03 made on the server after the configuration pass
		s.getVimPort().cloneVMTask(s.findByPath("DC01/vm/app01"), s.findByPath("DC01/vm"), "app01-unstored", new VirtualMachineCloneSpec());
		VMachine app01 = store.findByName(VMachine.class, "app01");
		// The clone is not stored yet, but app01 must still gain exactly one perf row, so the
		// unknown VM must not stop the pass for the others.
		int rows = store.findByParentId(VMachinePerf.class, "vmElementId", app01.elementId).size();
		remote.collectPerformance();
		assertEquals(rows + 1, store.findByParentId(VMachinePerf.class, "vmElementId", app01.elementId).size());
	}

	@Test
	public void eventsPrintTheLatest() throws Exception {
		VmMonitorService service = new VmMonitorService();
		// a template cannot be powered on: that failed task is the latest event
		ManagedObjectReference tpl = service.getSession().getMOREFsInRootFolderByType("VirtualMachine").get("tpl-win2008");
		service.getSession().getVimPort().powerOnVMTask(tpl, null);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// collectEvents writes to System.out, so its output is captured in a buffer and the
		// original stream is restored in finally.
		System.setOut(new PrintStream(buf, true));
		try {
			service.collectEvents();
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString(), buf.toString().contains("tpl-win2008"));
	}

	@Test
	public void ticketIsFreshEachTime() {
		String t = remote.getTicket();
		assertNotNull(t);
		// Two calls must return different tickets.
		assertNotEquals(t, remote.getTicket());
	}
}
