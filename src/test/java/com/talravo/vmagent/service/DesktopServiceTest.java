/*
 * Exercises the desktop management and monitoring services against the broker adapter. Each test
 * calls a remote IDesktopMgmtService or IDesktopMonitorService, then checks both the adapter's
 * JSON answers and the rows kept in the general service. setUp starts the agent host and takes the
 * store and adapter from a local DesktopMgmtService. It then runs a configuration collection, so
 * desktop, pool and session rows exist before each test. The adapter and store persist across
 * tests, so a change made by one test can be seen by another.
 */
package com.talravo.vmagent.service;

import static org.junit.Assert.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.talravo.hvadapter.service.ICommandService;
import com.talravo.model.desktop.*;
import com.talravo.model.fault.Event;
import com.talravo.model.vm.*;
import com.talravo.server.service.remote.IGeneralService;
import com.talravo.vmagent.TestHosts;
import com.talravo.vmagent.service.remote.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import stubs.StubData;

public class DesktopServiceTest {
	/**
	 * Used to reach the store and the command adapter, and in one test to read sessions directly.
	 */
	private final DesktopMgmtService local = new DesktopMgmtService();
	private IGeneralService store;
	private ICommandService adapter;
	private IDesktopMgmtService mgmt;
	private IDesktopMonitorService monitor;

	@Before
	public void setUp() {
		TestHosts.agent();
		store = local.getGeneralService();
		adapter = local.getCommandService();
		// Management and monitoring calls go through TestHosts.remote proxies, not through local
		// objects.
		mgmt = TestHosts.remote(IDesktopMgmtService.class);
		monitor = TestHosts.remote(IDesktopMonitorService.class);
		monitor.collectConfiguration();
	}

	private Desktop desk(String name) {
		return store.findByName(Desktop.class, name);
	}

	private JsonNode adapterDesk(String name) throws Exception {
		// getDesktop answers with a JSON array, and the first element is taken as the named
		// desktop.
		return StubData.MAPPER.readTree(adapter.getDesktop(name)).get(0);
	}

	/**
	 * Gives the whole JSON text of the pool with this pool_id, so tests can look for a user or a
	 * count inside it, or null when no pool matches.
	 */
	private String entitled(String poolId) throws Exception {
		for (JsonNode p : StubData.MAPPER.readTree(adapter.getPool()))
			if (p.get("pool_id").asText().equals(poolId)) return p.toString();
		return null;
	}

	@Test
	public void mainPrintsBareOwnerOfDev1() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in the finally block, so a failure in
		// main cannot leave later output captured.
		System.setOut(new PrintStream(buf));
		try {
			DesktopMgmtService.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The output is split on any line break, and one whole line must read alice, with no
		// domain prefix.
		assertTrue(buf.toString(), Arrays.asList(buf.toString().split("\\R")).contains("alice"));
	}

	@Test
	public void updateOwnershipSetsAdapterAndRow() throws Exception {
		// One day ahead (86400000 ms), so the date lies in the future; the expiry test shows that
		// a collection clears an owner whose date has passed.
		Date until = new Date(System.currentTimeMillis() + 86400000L);
		mgmt.updateDesktopOwnership("DEV-3", "CORP\\carol", until);
		assertEquals("CORP\\carol", adapterDesk("DEV-3").get("user_displayname").asText());
		assertTrue(entitled("dev").contains("carol"));
		Desktop d = desk("DEV-3");
		assertEquals("CORP\\carol", d.userName);
		assertEquals(until, d.userExpireDate);
		assertTrue(d.isAllocated);
		// An owned desktop counts as allocated and is no longer open to allocation.
		assertFalse(d.canAllocate);
	}

	@Test
	public void removeOwnershipLogsOffClearsAndPowersOff() throws Exception {
		// VM rows are collected first, so the power state of DEV-2 can be read from the store.
		new VmMonitorService().collectConfiguration();
		mgmt.removeDesktopOwnership("DEV-2");
		assertEquals("[]", adapter.getSession("CORP\\bob"));
		assertEquals("", adapterDesk("DEV-2").get("user_displayname").asText());
		assertFalse(entitled("dev").contains("bob"));
		Desktop d = desk("DEV-2");
		assertEquals("", d.userName);
		assertFalse(d.isAllocated);
		// Power-off is polled up to 20 times at 500 ms, about ten seconds, because it may finish
		// after removeDesktopOwnership returns.
		for (int i = 0; i < 20 && !"poweredOff".equals(store.findByName(VMachine.class, "DEV-2").powerStatus); i++) Thread.sleep(500);
		assertEquals("poweredOff", store.findByName(VMachine.class, "DEV-2").powerStatus);
	}

	@Test
	public void disconnectThenLogoff() throws Exception {
		mgmt.disconnectSession("CORP\\erin");
		local.getSession("CORP\\erin");
		// The row is read after getSession for the same user, and the test expects it to show
		// DISCONNECTED with a positive activeTime.
		DesktopSession s = store.findByProperty(DesktopSession.class, "sessionId", "ses-5");
		assertEquals("DISCONNECTED", s.state);
		assertTrue(s.activeTime > 0);
		// The test expects a logoff by the bare name frank to end the session that the adapter
		// lists under CORP\frank.
		mgmt.logoffSession("frank");
		assertEquals("[]", adapter.getSession("CORP\\frank"));
	}

	@Test
	public void updatePoolConfigurationChangesAdapterAndRow() throws Exception {
		mgmt.updatePoolConfiguration("test", 6, 2);
		// The check relies on the pool's compact JSON holding maximumCount directly before
		// minimumCount.
		assertTrue(entitled("test").contains("\"maximumCount\":6,\"minimumCount\":2"));
		DesktopPool p = store.findByProperty(DesktopPool.class, "poolId", "test");
		assertEquals(Integer.valueOf(6), p.maximumCount);
		assertEquals(Integer.valueOf(2), p.minimumCount);
	}

	@Test
	public void collectConfigurationLinksExpiresAndDeletes() throws Exception {
		// VM rows are collected first, so the dev pool can be linked to db01 and its snapshot
		// below.
		new VmMonitorService().collectConfiguration();
		// A pool and a desktop that the adapter does not know are saved, linked through
		// poolElementId, so the collection has to delete both.
		DesktopPool old = new DesktopPool();
		old.poolId = "gone";
		old = (DesktopPool) store.saveOrUpdate(old);
		Desktop oldDesk = new Desktop();
		oldDesk.name = "GONE-1";
		oldDesk.poolElementId = old.elementId;
		store.saveOrUpdate(oldDesk);
		Desktop dave = desk("DEV-4");
		// Epoch zero puts DEV-4's expiry date in the past.
		dave.userExpireDate = new Date(0);
		store.saveOrUpdate(dave);
		monitor.collectConfiguration();
		assertNull(store.findByProperty(DesktopPool.class, "poolId", "gone"));
		assertNull(desk("GONE-1"));
		assertEquals("", adapterDesk("DEV-4").get("user_displayname").asText());
		dave = desk("DEV-4");
		assertEquals("", dave.userName);
		assertFalse(dave.isAllocated);
		DesktopPool dev = store.findByProperty(DesktopPool.class, "poolId", "dev");
		VMachine db01 = store.findByName(VMachine.class, "db01");
		// The collection links the dev pool to its resource pool, base VM and snapshot by element
		// id.
		assertEquals(store.findByName(VResourcePool.class, "Dev").elementId, dev.resourcePoolElementId);
		assertEquals(db01.elementId, dev.vmElementId);
		VSnapshot snap = store.findByNameAndParentId(VSnapshot.class, "patched", "vmElementId", db01.elementId);
		assertEquals(snap == null ? null : snap.elementId, dev.snapshotElementId); // other tests may remove it
		assertEquals(dev.elementId, desk("DEV-1").poolElementId);
		assertEquals("dev", store.findByProperty(DesktopSession.class, "sessionId", "ses-1").poolId);
	}

	@Test
	public void collectionThatFailsDeletesNothing() throws Exception {
		int pools = store.loadAll(DesktopPool.class).size(), desks = store.loadAll(Desktop.class).size();
		// a pool without paths in front of the others; then an adapter answer that is no JSON
		for (String broken : new String[] {"getPool", "getDesktopInPool"}) {
			// The proxy passes each call to the real adapter except the one named by broken. For
			// getPool it drops the real array's leading bracket and prepends a pool that has only
			// a pool_id. For getDesktopInPool it answers text that is not JSON.
			ICommandService answers = (ICommandService) Proxy.newProxyInstance(ICommandService.class.getClassLoader(),
					new Class<?>[] {ICommandService.class}, (p, m, a) -> !m.getName().equals(broken) ? m.invoke(adapter, a)
							: broken.equals("getPool") ? "[{\"pool_id\":\"manual\"}," + adapter.getPool().substring(1) : "Broker unavailable");
			// An anonymous subclass puts the proxy in place by overriding getCommandService.
			new DesktopMonitorService() {
				@Override
				public ICommandService getCommandService() {
					return answers;
				}
			}.collectConfiguration();
			// The counts must equal those taken before, so a failed collection removed no pool or
			// desktop; broken names the case in the failure message.
			assertEquals(broken, pools, store.loadAll(DesktopPool.class).size());
			assertEquals(broken, desks, store.loadAll(Desktop.class).size());
		}
	}

	@Test
	public void performanceMainSamplesActiveSessions() throws Exception {
		int connected = 0;
		// Counts the dev pool's CONNECTED sessions from the adapter, which gives the value main
		// should record.
		for (JsonNode s : StubData.MAPPER.readTree(adapter.getActiveSessionInPool("dev")))
			if (s.get("state").asText().equals("CONNECTED")) connected++;
		DesktopMonitorService.main(new String[0]);
		DesktopPool dev = store.findByProperty(DesktopPool.class, "poolId", "dev");
		assertEquals(Integer.valueOf(connected), dev.activeSession);
		// recentTenActiveSession is text that ends with the latest count.
		assertTrue(dev.recentTenActiveSession.endsWith(String.valueOf(connected)));
		List<DesktopPoolPerf> perf = store.findByParentId(DesktopPoolPerf.class, "poolElementId", dev.elementId);
		// The last perf row, in the order findByParentId returns, holds the new sample.
		assertEquals(Integer.valueOf(connected), perf.get(perf.size() - 1).activeSession);
	}

	@Test
	public void collectEventMapsSeveritiesAndUpdatesRepeats() {
		// Collecting twice checks that an event already stored is updated rather than added again,
		// which leaves one row for 1001.
		new DesktopMonitorService().collectEvent();
		new DesktopMonitorService().collectEvent();
		assertEquals(1, store.findByProperties(Event.class, new String[] {"eventId"}, new Object[] {1001L}).size());
		assertEquals("Warning", store.findByProperty(Event.class, "eventId", 2001L).severity);
		assertEquals("Information", store.findByProperty(Event.class, "eventId", 3001L).severity);
		assertEquals(Event.ERROR_Value, store.findByProperty(Event.class, "eventId", 1003L).severityValue);
	}
}
