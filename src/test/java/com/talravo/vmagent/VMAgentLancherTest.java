package com.talravo.vmagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talravo.commons.ContextFactory;
import com.talravo.model.system.SystemParam;
import com.talravo.model.system.Task;
import com.talravo.vmagent.service.VmMonitorService;
import com.talravo.vmagent.service.remote.IVcacMgmtService;

import java.rmi.registry.LocateRegistry;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.remoting.rmi.RmiProxyFactoryBean;

public class VMAgentLancherTest {
	private final VmMonitorService vms = new VmMonitorService();

	@Test
	public void startPublishesTheAgentAndExportsItsServices() throws Exception {
		TestHosts.agent();
		String host = ContextFactory.getInstance().getProperty("agent.host");
		String port = ContextFactory.getInstance().getProperty("agent.port");
		SystemParam hostRow = vms.getSystemParam(VMAgentLancher.Host_Param);
		SystemParam portRow = vms.getSystemParam(VMAgentLancher.Port_Param);
		assertEquals(host, hostRow.getValue());
		assertEquals(port, portRow.getValue());

		List<String> names = Arrays.asList(LocateRegistry.getRegistry(host, Integer.parseInt(port)).list());
		for (String n : new String[] {"VmMgmtService", "VmMonitorService", "DesktopMgmtService", "DesktopMonitorService",
				"VcloudMonitorService", "ChargebackMgmtService", "VcacMgmtService"})
			assertTrue(n, names.contains("remote" + n));
		Task task = new Task();
		task.setName("launcher-test");
		Long id = (Long) vms.getGeneralService().saveOrUpdate(task).objId();
		RmiProxyFactoryBean proxy = new RmiProxyFactoryBean();
		proxy.setServiceInterface(IVcacMgmtService.class);
		proxy.setServiceUrl("rmi://" + host + ":" + port + "/remoteVcacMgmtService");
		proxy.afterPropertiesSet();
		assertEquals("launcher-test", ((IVcacMgmtService) proxy.getObject()).getTask(id).getName());

		portRow.setValue("0");
		vms.saveSystemParam(portRow);
		VMAgentLancher.main(new String[0]);
		assertEquals(hostRow.objId(), vms.getSystemParam(VMAgentLancher.Host_Param).objId());
		SystemParam again = vms.getSystemParam(VMAgentLancher.Port_Param);
		assertEquals(portRow.objId(), again.objId());
		assertEquals(port, again.getValue());
		for (String code : new String[] {VMAgentLancher.Host_Param, VMAgentLancher.Port_Param})
			assertEquals(1, vms.getGeneralService().findByProperties(SystemParam.class, new String[] {"code"}, new Object[] {code}).size());
	}
}
