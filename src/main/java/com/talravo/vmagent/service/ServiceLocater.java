/*
 * Creates Spring RMI client proxies for one interface type, from either a full rmi URL or a host,
 * port and service name.
 */
package com.talravo.vmagent.service;

import org.springframework.remoting.rmi.RmiProxyFactoryBean;

public class ServiceLocater<E> {

	private final Class<E> serviceInterface;

	public ServiceLocater(Class<E> serviceInterface) {
		this.serviceInterface = serviceInterface;
	}

	public E loadService(String url, int port, String name){
		String surl="rmi://"+url+":"+port+"/"+name;
		return loadService(surl);	
	}
	
	public E loadService(String url){
		RmiProxyFactoryBean factory = new RmiProxyFactoryBean();
		factory.setServiceInterface(serviceInterface);
		factory.setServiceUrl(url);
		// With Spring's default settings the stub lookup happens here, so the registry must answer
		// during this call.
		factory.afterPropertiesSet();
		return (E) factory.getObject();
	}
}
