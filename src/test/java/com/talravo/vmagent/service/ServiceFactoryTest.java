/*
 * Checks that the ServiceFactory singleton and a ServiceLocater built for IGeneralService both
 * reach the general service that TestHosts.server() starts. Each test reads the hypervisor adapter
 * host parameter and expects 127.0.0.1. The factory's command service must also return a pool
 * listing that contains the dev pool id.
 */
package com.talravo.vmagent.service;

import static org.junit.Assert.*;

import com.talravo.commons.ContextFactory;
import com.talravo.server.service.remote.IGeneralService;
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

	@Test
	public void locaterLoadsTheServiceOfItsInterface() {
		TestHosts.server();
		ContextFactory settings = ContextFactory.getInstance();
		IGeneralService g = new ServiceLocater<IGeneralService>(IGeneralService.class).loadService(settings.getProperty("server.host"),
				Integer.parseInt(settings.getProperty("server.port")), "remoteGeneralService");
		assertEquals("127.0.0.1", g.getParam("system.vm.hvadapter.host").getValue());
	}
}
