/*
 * Drives the agent's vCAC management service over RMI. A request for a known catalog code starts
 * as an in-progress task whose name holds a catalog request path, and it is polled until it
 * completes. An unknown code must raise CatalogItemNullException.
 */
package com.talravo.vmagent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talravo.model.system.Task;
import com.talravo.vmagent.TestHosts;
import com.talravo.vmagent.exception.CatalogItemNullException;
import com.talravo.vmagent.service.remote.IVcacMgmtService;

import org.junit.BeforeClass;
import org.junit.Test;

/** Over RMI to the agent; connector 100 of server.json names the vCAC stand-in of vcac.json. */
public class VcacMgmtServiceTest {
	/**
	 * Shared by both tests and set once in agent() before any of them runs.
	 */
	private static IVcacMgmtService vcac;

	@BeforeClass
	public static void agent() {
		vcac = TestHosts.remote(IVcacMgmtService.class);
	}

	@Test
	public void requestIsFollowedToItsEnd() throws Exception {
		Task task = vcac.requestMachine("centos-small", 100L, 1L, 2L, 3L, 4L);
		assertEquals("IN_PROGRESS", task.getState());
		assertTrue(task.getName().contains("/catalog/requests/"));
		// Polls every 200 ms for up to 20 seconds, refreshing the task by its element id until
		// completeTime is set. If the deadline passes first, the state assertion below fails.
		for (long end = System.currentTimeMillis() + 20000; task.completeTime == null && System.currentTimeMillis() < end; Thread.sleep(200))
			task = vcac.getTask(task.getElementId());
		assertEquals("SUCCESSFUL", task.getState());
		assertNotNull(task.startTime);
		assertNotNull(task.completeTime);
	}

	@Test(expected = CatalogItemNullException.class)
	public void unknownCodeIsRefused() throws Exception {
		vcac.requestMachine("no-such-item", 100L, 1L, 2L, 3L, 4L);
	}
}
