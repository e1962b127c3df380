package com.talravo.vmagent.service;

import com.talravo.hvadapter.service.ICommandService;
import com.talravo.server.service.remote.IGeneralService;

import org.springframework.remoting.rmi.RmiProxyFactoryBean;

public class ServiceFactory {
	
	private ICommandService commandService;
	
	private IGeneralService generalService;
	
	/**
	 * Created on the first getInstance call. Its constructor builds both RMI proxies at that
	 * point.
	 */
	private static ServiceFactory factory;
	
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
		loadCommandService();
		loadGeneralService();
	}
	
	private void loadCommandService(){
		RmiProxyFactoryBean factory = new RmiProxyFactoryBean();
		factory.setServiceInterface(ICommandService.class);
		factory.setServiceUrl("rmi://10.0.0.203:1099/remoteCommandService");
		// Spring looks up the remote stub here by default, so the registry must be reachable when
		// the factory is first created.
		factory.afterPropertiesSet();
		commandService = (ICommandService) factory.getObject();
	}
	
	private void loadGeneralService(){
		RmiProxyFactoryBean factory = new RmiProxyFactoryBean();
		factory.setServiceInterface(IGeneralService.class);
		factory.setServiceUrl("rmi://localhost:1099/remoteGeneralService");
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
