/*
 * Exercises VM management against the vCenter inventory, which is collected once into the store:
 * power changes, clones, snapshots, hardware reconfiguration, resource pools, disks and guest app
 * installs. Operations go over RMI through IVmMgmtService. A local VmMgmtService supplies the
 * store and the VMSession used to read live properties back from vCenter. Many operations take
 * effect asynchronously, so tests poll the stored rows with await until the expected state
 * appears.
 */
package com.talravo.vmagent.service;

import static org.junit.Assert.*;

import com.talravo.model.desktop.Desktop;
import com.talravo.model.system.GuestApp;
import com.talravo.model.system.JobDefine;
import com.talravo.model.system.Task;
import com.talravo.model.vm.*;
import com.talravo.server.service.remote.IGeneralService;
import com.talravo.vmagent.TestHosts;
import com.talravo.vmagent.exception.GuestAppNotFoundException;
import com.talravo.vmagent.exception.VMNotFoundException;
import com.talravo.vmagent.job.JobScheduleService;
import com.talravo.vmagent.service.remote.IVmMgmtService;
import com.talravo.vmagent.service.remote.IVmMonitorService;
import com.talravo.vmagent.session.VMSession;
import com.talravo.vmagent.session.VMUtils;
import com.vmware.vim25.*;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

public class VmMgmtServiceTest {
	/**
	 * Inventory paths in the form datacenter/host/cluster/Resources/pool and datacenter/vm/name,
	 * as passed to createVM and findByPath.
	 */
	private static final String PROD = "DC01/host/Cluster01/Resources/Prod", TPL = "DC01/vm/tpl-win2008";
	/**
	 * Static because JUnit creates a new instance per test; this way the configuration pass in
	 * setUp runs only before the first test of the class.
	 */
	private static boolean collected;
	private final VmMgmtService local = new VmMgmtService();
	private IGeneralService store;
	private IVmMgmtService mgmt;
	private VMSession vc;

	@Before
	public void setUp() {
		TestHosts.agent();
		store = local.getGeneralService();
		mgmt = TestHosts.remote(IVmMgmtService.class);
		if (!collected) TestHosts.remote(IVmMonitorService.class).collectConfiguration();
		collected = true;
		vc = local.getSession();
	}

	/**
	 * Calls the condition up to 100 times, 200 ms apart, which is about 20 seconds, and returns on
	 * the first TRUE. A null or false result just retries, running out fails the test naming what
	 * was awaited, and an exception from the condition ends the wait at once.
	 */
	private static void await(String what, Callable<Boolean> c) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (Boolean.TRUE.equals(c.call())) return;
			Thread.sleep(200);
		}
		fail("timed out waiting for " + what);
	}

	private VMachine vm(String name) {
		return store.findByProperty(VMachine.class, "name", name);
	}

	private void awaitPower(String name, String status) throws Exception {
		// Reloads the stored row on each try, so it waits until the stored power status reaches
		// the expected value.
		await(name + " " + status, () -> status.equals(vm(name).powerStatus));
	}

	/**
	 * Reads a property straight from vCenter through the VM's stored instance id, not from the
	 * store.
	 */
	private Object prop(String vmName, String path) throws Exception {
		return vc.getPropDataObject(VMUtils.buildMORef(vm(vmName).instId), path);
	}

	@Test
	public void power() throws Exception {
		Task t = mgmt.suspendVM("app01");
		assertEquals("success", t.getState());
		// Suspending is stored as poweredOff while the live runtime reports suspended, and the
		// next check pins that difference.
		awaitPower("app01", "poweredOff");
		assertEquals("suspended", local.getVmRuntime("app01"));
		mgmt.powerOnVM("app01");
		awaitPower("app01", "poweredOn");
		mgmt.powerOffVM("app01");
		awaitPower("app01", "poweredOff");
		t = mgmt.powerOnVM("app01");
		awaitPower("app01", "poweredOn");
		// queryTask finds the task again by its vCenter task id after it has ended.
		assertEquals("success", mgmt.queryTask(t.taskId).getState());
		mgmt.restartVM("app01");
		// Read right after restartVM without waiting, the stored status is already restarting.
		assertEquals("restarting", vm("app01").powerStatus);

		// Powering on a VM that is already on returns a task in the error state whose result
		// mentions Powered on. The same result text must be saved on the stored Task row.
		t = mgmt.powerOnVM("app01");
		assertEquals("error", t.getState());
		assertTrue(t.result, t.result.contains("Powered on"));
		assertEquals(t.result, store.findByProperty(Task.class, "taskId", t.taskId).result);
		try {
			// An unknown VM name is refused with VMNotFoundException instead of returning a task.
			mgmt.powerOffVM("no-such-vm");
			fail();
		} catch (VMNotFoundException expected) {
		}
	}

	@Test
	public void createVM() throws Exception {
		DataCenter dc = store.findByProperty(DataCenter.class, "name", "DC01");
		// only pools of standalone hosts are collected
		VResourcePool dev = store.findByProperty(VResourcePool.class, "name", "Dev");
		// Prod's instance id is read from vCenter by path. The loop expects the path and name
		// clones in Prod and clone-ids in Dev.
		String prod = vc.findByPath(PROD).getValue();
		// Three ways to clone: by instance ids of data center, pool and template with a null
		// folder argument, then by inventory paths, then locally by data center, cluster, pool and
		// template names.
		assertEquals("success", mgmt.createVM(dc.instId, dev.instId, null, vm("tpl-win2008").instId, "clone-ids").getState());
		mgmt.createVM("DC01", PROD, TPL, "clone-paths");
		local.cloneVM("DC01", "Cluster01", "Prod", "tpl-win2008", "clone-names");
		for (String n : new String[] {"clone-ids", "clone-paths", "clone-names"}) {
			// Each clone counts only once it is stored. It must be powered off, sit in the vm
			// folder with the same instance id, and live in the expected pool.
			await(n, () -> vm(n) != null);
			assertEquals("poweredOff", vm(n).powerStatus);
			assertEquals(vm(n).instId, vc.findByPath("DC01/vm/" + n).getValue());
			assertEquals(n.equals("clone-ids") ? dev.instId : prod, ((ManagedObjectReference) prop(n, "resourcePool")).getValue());
		}
	}

	private VSnapshot snap(String name) {
		return store.findByNameAndParentId(VSnapshot.class, name, "vmElementId", vm("snap-vm").elementId);
	}

	/**
	 * Flattens the snapshot tree depth-first into space-padded names, so that contains("
	 * s1-renamed ") matches a whole name. For example, s1 with child s2 gives " s1 s2    ".
	 */
	private static String names(java.util.List<VirtualMachineSnapshotTree> l) {
		String s = " ";
		for (VirtualMachineSnapshotTree t : l) s += t.getName() + names(t.getChildSnapshotList());
		return s + " ";
	}

	@Test
	public void snapshots() throws Exception {
		// on a VM of its own: others rely on the sample snapshots
		mgmt.createVM("DC01", PROD, TPL, "snap-vm");
		await("snap-vm", () -> vm("snap-vm") != null);
		String id = vm("snap-vm").instId;
		mgmt.createSnapshot(id, "s1", "first");
		await("s1", () -> snap("s1") != null);
		// s2 is taken after s1, and removing s2 later must leave s1-renamed in place.
		mgmt.createSnapshot(id, "s2", "second");
		await("s2", () -> snap("s2") != null);
		mgmt.renameSnapshot(snap("s1").instId, "s1-renamed", "renamed");
		assertEquals("renamed", snap("s1-renamed").description);
		assertTrue(names(((VirtualMachineSnapshotInfo) prop("snap-vm", "snapshot")).getRootSnapshotList()).contains(" s1-renamed "));
		// The VM is moved to 4 CPUs and 8192 MB after s1 was taken. Reverting to s1 must restore
		// the hardware s1 recorded, 2 CPUs and 4096 MB.
		assertEquals("success", mgmt.reconfigVM("snap-vm", 4, 8192L).getState());
		assertEquals("success", mgmt.revertSnapshot(id, snap("s1-renamed").instId).getState());
		VirtualHardware hw = (VirtualHardware) prop("snap-vm", "config.hardware");
		assertEquals(2, hw.getNumCPU());
		assertEquals(4096, hw.getMemoryMB());
		mgmt.removeSnapshot(id, snap("s2").instId);
		await("s2 removed", () -> snap("s2") == null);
		assertNotNull(snap("s1-renamed"));
		mgmt.removeAllSnapshot(id);
		// Once every snapshot is gone, the VM's live snapshot property reads as null.
		await("all removed", () -> prop("snap-vm", "snapshot") == null);
	}

	@Test
	public void reconfig() throws Exception {
		// app01 accepts the change at once, so the task succeeds and the live hardware shows 2
		// CPUs and 3072 MB.
		assertEquals("success", mgmt.reconfigVM("app01", 2, 3072L).getState());
		VirtualHardware hw = (VirtualHardware) prop("app01", "config.hardware");
		assertEquals(2, hw.getNumCPU());
		assertEquals(3072, hw.getMemoryMB());

		// web01 runs without hot add: the change waits as a job until it is off
		assertNull(mgmt.reconfigVM("web01", 4, 8192L).getState());
		// The first scheduler pass stores an unfinished VmReconfigJob naming web01 but leaves
		// memory at 4096 MB while web01 is on. The pass after power off must finish the job and
		// apply 4 CPUs and 8192 MB.
		JobScheduleService jobs = new JobScheduleService();
		jobs.scheduleOnce();
		JobDefine job = store.findByProperty(JobDefine.class, "jobName", "VmReconfigJob", "isFished", false);
		assertTrue(job.jobParams, job.jobParams.contains("web01"));
		assertEquals(4096, ((VirtualHardware) prop("web01", "config.hardware")).getMemoryMB());
		mgmt.powerOffVM("web01");
		awaitPower("web01", "poweredOff");
		jobs.scheduleOnce();
		await("job finished", () -> store.findById(JobDefine.class, job.elementId).isFished);
		hw = (VirtualHardware) prop("web01", "config.hardware");
		assertEquals(4, hw.getNumCPU());
		assertEquals(8192, hw.getMemoryMB());
		// Restores web01 to powered on, the state this test starts from and the state addApp's
		// guest file operations need.
		mgmt.powerOnVM("web01");
		awaitPower("web01", "poweredOn");
	}

	@Test
	public void resourcePools() throws Exception {
		VResourcePool dev = store.findByProperty(VResourcePool.class, "name", "Dev");
		// The read-backs confirm the argument order: CPU reservation first, CPU limit second,
		// memory limit fifth and memory expandable sixth.
		VResourcePool p = mgmt.createResourcePool(dev.instId, "t-pool", 100L, 1000L, true, 256L, 2048L, false);
		assertEquals(p.instId, store.findByProperty(VResourcePool.class, "name", "t-pool").instId);
		ManagedObjectReference mo = VMUtils.buildMORef(p.instId);
		ResourceConfigSpec c = (ResourceConfigSpec) vc.getPropDataObject(mo, "config");
		assertEquals(100L, (long) c.getCpuAllocation().getReservation());
		assertEquals(2048L, (long) c.getMemoryAllocation().getLimit());
		mgmt.reconfigResourcePool(p.instId, 200L, 2000L, false, 512L, 4096L, true);
		c = (ResourceConfigSpec) vc.getPropDataObject(mo, "config");
		assertEquals(200L, (long) c.getCpuAllocation().getReservation());
		assertEquals(4096L, (long) c.getMemoryAllocation().getLimit());
		assertTrue(c.getMemoryAllocation().isExpandableReservation());
		try {
			// A CPU reservation of 3000 above the 2000 limit is rejected with a runtime fault, and
			// the pool keeps its CPU limit of 2000.
			mgmt.reconfigResourcePool(p.instId, 3000L, 2000L, false, 512L, 4096L, true);
			fail();
		} catch (RuntimeFaultFaultMsg expected) {
		}
		assertEquals(2000L, (long) ((ResourceConfigSpec) vc.getPropDataObject(mo, "config")).getCpuAllocation().getLimit());
	}

	/**
	 * Returns the capacity in KB of the disk whose backing file name matches exactly. When no disk
	 * matches it returns -1, so a wrong name fails the equality checks instead of throwing.
	 */
	private long diskKB(String vmName, String file) throws Exception {
		for (VirtualDevice d : ((VirtualHardware) prop(vmName, "config.hardware")).getDevice())
			if (d instanceof VirtualDisk && file.equals(((VirtualDeviceFileBackingInfo) d.getBacking()).getFileName()))
				return ((VirtualDisk) d).getCapacityInKB();
		return -1;
	}

	@Test
	public void disks() throws Exception {
		VMachine db = vm("db01");
		String first = "[ds02] db01/db01.vmdk";
		// 70L << 20 is 73,400,320 KB, that is 70 GB. The disk is named here by data center and VM
		// name, then resized again to 80 GB through the VM's element id.
		mgmt.expandVirtualDisk("DC01", "db01", first, 70L << 20);
		assertEquals(70L << 20, diskKB("db01", first));
		assertEquals("success", mgmt.expandVirtualDisk(db.elementId, first, 80L << 20).getState());
		assertEquals(80L << 20, diskKB("db01", first));
		assertEquals("success", mgmt.createVirtualDisk(db.elementId, 1L << 20).getState());
		// A new 1 GB disk (1L << 20 KB) is expected in the VM's datastore folder under the file
		// name shown.
		assertEquals(1L << 20, diskKB("db01", "[ds02] db01/db01_cyanclouds_1"));
	}

	@Test
	public void diskLabelsCountFromOne() {
		VirtualMachineFileLayoutExFileInfo last = local.getDiskComletePath("硬盘2", VMUtils.buildMORef(vm("web01").instId));
		assertTrue(last.getName(), last.getName().endsWith("web01/web01_1.vmdk"));
	}

	private Task awaitTask(Task t) throws Exception {
		// Waits until the stored task leaves running, then reloads it, so the caller sees the
		// final state rather than the copy addApp returned.
		await("app task", () -> !"running".equals(store.findById(Task.class, t.elementId).state));
		return store.findById(Task.class, t.elementId);
	}

	@Test
	public void addApp() throws Exception {
		VMachine web = vm("web01");
		Long app = store.findByProperty(GuestApp.class, "localFolderPath", "stubs/data/apps/hello").elementId;
		assertEquals("success", awaitTask(mgmt.addApp(web.instId, app, "guestadmin", "guest-secret")).state);
		// The same install with a wrong guest password must end in the error state.
		assertEquals("error", awaitTask(mgmt.addApp(web.instId, app, "guestadmin", "wrong")).state);
		// Lists files through vSphere's guest operations file manager using the correct guest
		// credentials. Exactly one run.bat must be in the install folder; the regex anchors the
		// whole file name.
		ManagedObjectReference files = (ManagedObjectReference) vc.getPropValue(vc.getServiceContent().getGuestOperationsManager(), "fileManager");
		NamePasswordAuthentication a = new NamePasswordAuthentication();
		a.setUsername("guestadmin");
		a.setPassword("guest-secret");
		GuestListFileInfo l = vc.getVimPort().listFilesInGuest(files, VMUtils.buildMORef(web.instId), a, "c:\\talravo-app\\hello", 0, 10, "^run\\.bat$");
		assertEquals(1, l.getFiles().size());

		// With a desktop row bound to web01 saved, the two-argument addApp, which gets no guest
		// credentials, is expected to succeed.
		Desktop d = new Desktop();
		d.name = "t-web01";
		d.vmElementId = web.elementId;
		store.saveOrUpdate(d);
		assertEquals("success", awaitTask(mgmt.addApp(web.instId, app)).state);
		try {
			// An unknown app id is refused with GuestAppNotFoundException instead of returning a
			// task.
			mgmt.addApp(web.instId, 99999L, "guestadmin", "guest-secret");
			fail();
		} catch (GuestAppNotFoundException expected) {
		}
	}

	@Test
	public void failedUploadReachesTheCaller() throws Exception {
		File f = File.createTempFile("app", ".bat");
		int port;
		// Binds an ephemeral port and closes it at once, so nothing listens there. The upload
		// below must then fail with an IOException that reaches the caller.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		try {
			((GuestFileManageService) GuestFileManageService.build(vc)).uploadData("http://127.0.0.1:" + port + "/guestFile", f, 0);
			fail();
		} catch (IOException expected) {
		}
	}
}
