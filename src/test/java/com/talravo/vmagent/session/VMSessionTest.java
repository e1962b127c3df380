package com.talravo.vmagent.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vmware.vim25.HostListSummary;
import com.vmware.vim25.InvalidLoginFaultMsg;
import com.vmware.vim25.ManagedObjectReference;

import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;

/**
 * Logs in to the vCenter stand-in through VMSession and reads the sample inventory.
 */
public class VMSessionTest {

	@Test
	public void loginAndReadHosts() throws Exception {
		VMSession session = new VMSession();
		assertTrue(session.login("127.0.0.1", 80, "administrator", "vc-secret"));
		assertTrue(session.isConnected());

		Map<String, ManagedObjectReference> hosts = session.getMOREFsInRootFolderByType("HostSystem");
		// Sorting the host names through a TreeSet keeps the check independent of the map's order.
		assertEquals("[esx01, esx02, esx03, esx04]", new TreeSet<String>(hosts.keySet()).toString());

		HostListSummary summary = (HostListSummary) session.getPropDataObject(hosts.get("esx03"), "summary");
		assertEquals("esx03", summary.getConfig().getName());
		assertEquals(2100, summary.getHardware().getCpuMhz());
		assertEquals(8, summary.getHardware().getNumCpuCores());
		// getMemorySize is in bytes, and 64L << 30 is 68,719,476,736 bytes, that is 64 GiB.
		assertEquals(64L << 30, summary.getHardware().getMemorySize());
		assertEquals("yellow", summary.getOverallStatus().value());

		session.disconnect();
		assertFalse(session.isConnected());
	}

	@Test
	public void wrongPasswordFails() throws Exception {
		VMSession session = new VMSession();
		try {
			session.login("127.0.0.1", 80, "administrator", "wrong");
			fail("login with a wrong password succeeded");
		} catch (InvalidLoginFaultMsg e) {
			// The failed login must not leave the session marked as connected.
			assertFalse(session.isConnected());
		}
	}
}
