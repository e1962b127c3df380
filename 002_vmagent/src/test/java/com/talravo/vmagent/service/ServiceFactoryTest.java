package com.talravo.vmagent.service;

import static org.junit.Assert.*;

import com.talravo.vmagent.TestHosts;

import org.junit.Test;

public class ServiceFactoryTest {

	@Test
	public void proxiesReachTheGeneralServiceAndTheAdapterItNames() {
		TestHosts.server();
		ServiceFactory factory = ServiceFactory.getInstance();
		assertEquals("127.0.0.1", factory.getGeneralService().getParam("system.vm.hvadapter.host").getValue());
		assertTrue(factory.getCommandService().getPool().contains("\"pool_id\":\"dev\""));
	}
}
