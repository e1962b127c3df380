package com.talravo.vmagent.service;

import org.springframework.remoting.rmi.RmiProxyFactoryBean;

public class ServiceLocater<E> {

	public E loadService(String url, int port, String name){
		String surl="rmi://"+url+":"+port+"/"+name;
		return loadService(surl);	
	}
	
	public E loadService(String url){
		RmiProxyFactoryBean factory = new RmiProxyFactoryBean();
		factory.setServiceUrl(url);
		factory.afterPropertiesSet();
		return (E) factory.getObject();
	}
}
