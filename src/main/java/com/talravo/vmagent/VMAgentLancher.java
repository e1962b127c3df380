/*
 * Copies the agent.host and agent.port properties into the system.vm.manager.host and
 * system.vm.manager.port system parameters through VmMonitorService, port first and then host. Any
 * exception is printed and main still ends normally, so a failure while saving the port means the
 * host is never attempted.
 */
package com.talravo.vmagent;

import com.talravo.commons.ContextFactory;
import com.talravo.commons.FactoryBuilder;
import com.talravo.model.system.SystemParam;
import com.talravo.vmagent.service.VmMonitorService;

public class VMAgentLancher {
	public static final String Host_Param="system.vm.manager.host";
	public static final String Port_Param="system.vm.manager.port";
	public static void main(String[] args){
		FactoryBuilder.setLocation(VMAgentLancher.class);
		try {
			String host=ContextFactory.getInstance().getProperty("agent.host");
			String port =ContextFactory.getInstance().getProperty("agent.port");
			VmMonitorService vms=new VmMonitorService();
			SystemParam sp=vms.getSystemParam(Port_Param);
			// A missing record is created with type "system". An existing record keeps its
			// description and type, and only its value is replaced.
			if(sp==null){
				sp = new SystemParam();
				sp.setCode(Port_Param);
				sp.setDescription("VM manager port");
				sp.setType("system");
			}
			sp.setValue(port);
			vms.saveSystemParam(sp);
			SystemParam hsp=vms.getSystemParam(Host_Param);
			if(hsp==null){
				hsp = new SystemParam();
				hsp.setCode(Host_Param);
				hsp.setDescription("VM manager host");
				hsp.setType("system");
			}
			hsp.setValue(host);
			vms.saveSystemParam(hsp);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		VmMonitorService service = new VmMonitorService();
		System.out.println("Destroy vmware session");
		service.logout();
	}
}
