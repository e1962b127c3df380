/*
 * Creates one shared holder for two remote services reached over RMI with Spring's
 * RmiProxyFactoryBean and hands out the proxies. The general service address comes from the local
 * context properties server.host and server.port. The command service address is read from that
 * general service's system parameters, so the general service must load first.
 */
package com.talravo.vmagent.service;

import com.talravo.commons.ContextFactory;
import com.talravo.hvadapter.service.ICommandService;
import com.talravo.server.service.remote.IGeneralService;

import org.springframework.remoting.rmi.RmiProxyFactoryBean;

public class ServiceFactory {
	
	private ICommandService commandService;
	
	private IGeneralService generalService;
	
	private static ServiceFactory factory;
	
	/**
	 * Created on the first call and kept in a static field, so both RMI proxies are built once and
	 * every later call gets the same instance.
	 */
	public static ServiceFactory getInstance(){
		if(factory==null){
			factory = new ServiceFactory();
		}
		return factory;
	}
	
	private ServiceFactory(){
		initService();
	}
	
	private void initService(){
		loadGeneralService();
		loadCommandService();
	}
	
	private void loadCommandService(){
		RmiProxyFactoryBean factory = new RmiProxyFactoryBean();
		factory.setServiceInterface(ICommandService.class);
		// The address comes from the general service's system parameters, so that loads first.
		factory.setServiceUrl("rmi://"+generalService.getParam("system.vm.hvadapter.host").getValue()+":"
				+generalService.getParam("system.vm.hvadapter.port").getValue()+"/remoteCommandService");
		factory.afterPropertiesSet();
		commandService = (ICommandService) factory.getObject();
	}
	
	private void loadGeneralService(){
		RmiProxyFactoryBean factory = new RmiProxyFactoryBean();
		factory.setServiceInterface(IGeneralService.class);
		factory.setServiceUrl("rmi://"+ContextFactory.getInstance().getProperty("server.host")+":"
				+ContextFactory.getInstance().getProperty("server.port")+"/remoteGeneralService");
		factory.afterPropertiesSet();
		generalService = (IGeneralService) factory.getObject();
	}

	public ICommandService getCommandService() {
		return commandService;
	}

	public IGeneralService getGeneralService() {
		return generalService;
	}

}
