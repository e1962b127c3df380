/*
 * Base for services that work with a vCenter server. It keeps one VMSession shared by every
 * instance and logs it in on demand, using host, user and password read from system parameters. It
 * reaches the server's general service and the command service through RMI proxies that it builds
 * again on each call. Parameter lookups go through the general service, so getSession cannot find
 * its vCenter settings unless the server.host and server.port properties are set.
 */
package com.talravo.vmagent.service;

import com.talravo.commons.ContextFactory;
import com.talravo.commons.entity.BaseEntity;
import com.talravo.hvadapter.service.ICommandService;
import com.talravo.model.system.SystemParam;
import com.talravo.server.service.remote.IGeneralService;
import com.talravo.vmagent.session.VMSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.remoting.rmi.RmiProxyFactoryBean;

public abstract class VMService {

	/**
	 * 命令服务器主机或IP
	 */
	public final String CommandHostName="system.vm.hvadapter.host";
	/**
	 * 命令服务器端口
	 */
	public final String CommandPortName="system.vm.hvadapter.port";
	/**
	 * vCenter服务器主机或IP
	 */
	public final String VCenterHostName="system.vm.vcenter.host";
	/**
	 * vCenter服务器用户名
	 */
	public final String VCenterUserName="system.vm.vcenter.user";
	/**
	 * vCenter服务器密秘
	 */
	public final String VCenterPassword="system.vm.vcenter.password";
	
	
	@Autowired
	private ICommandService commandService;
	
	@Autowired
	private IGeneralService generalService;
	
	String ip;
	String user;
	String password;

	/////////////////////////////// VMware VCenter Session 操作 ///////////////////////////////
	private static VMSession session=new VMSession();

	/**
	 * Checks and logs in while holding the shared session's lock, so concurrent callers don't log
	 * in twice. Login errors are only printed, so the returned session may still be unconnected.
	 */
	public VMSession getSession(){
		
		synchronized (session) {
			if(!session.isConnected()) {
				login();
			}
		}
		return session;
	}
	private void login(){
		String host=this.getParam(VCenterHostName);
		String user=this.getParam(VCenterUserName);
		String pwd=this.getParam(VCenterPassword);
		System.out.println("Host:"+host);
		login(host,user, pwd);
	}
	private void login(String ip,String user,String password){
		try {
			if(session==null) {
				session=new VMSession();
			}
			System.out.println("Try to login vCenter");
			// The port is fixed at 80; only host, user and password come from stored parameters.
			session.login(ip, 80, user, password);
			System.out.println(session.isConnected());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void logout(){
		try {
			if(session!=null){
				// Any exception from disconnect is caught and dropped.
				session.disconnect();
			}
		} catch (Exception e) {
		}
	}
	
	/////////////////////////////// Database use ///////////////////////////////


	public String getParam(String name){
		// Returns null when no parameter with this name is stored, so callers must handle a
		// missing setting.
		SystemParam sp=getGeneralService().getParam(name);
		if(sp==null) return null;
		return sp.getValue();
	}
	public SystemParam getSystemParam(String name){
		return getGeneralService().getParam(name);
	}
	public void saveSystemParam(SystemParam sp){
		getGeneralService().saveOrUpdate(sp);
	}

	/**
	 * 获取服务器提供的远程调用基础服务
	 * @return IGeneralService
	 */
	public IGeneralService getGeneralService(){
		RmiProxyFactoryBean factory=new RmiProxyFactoryBean();
		factory.setServiceInterface(IGeneralService.class);
		String host=ContextFactory.getInstance().getProperty("server.host");
		String port=ContextFactory.getInstance().getProperty("server.port");
		factory.setServiceUrl("rmi://"+host+":"+port+"/remoteGeneralService");
		factory.afterPropertiesSet();
		generalService=(IGeneralService)factory.getObject();

		return generalService;
	}
	
	public ICommandService getCommandService(){
		RmiProxyFactoryBean factory=new RmiProxyFactoryBean();
		factory.setServiceInterface(ICommandService.class);
		// Host and port come from stored parameters, so each call makes two extra remote lookups
		// through a fresh general service proxy.
		String cmdHost=getParam(CommandHostName);
		String cmdPort=getParam(CommandPortName);
		factory.setServiceUrl("rmi://"+cmdHost+":"+cmdPort+"/remoteCommandService");
		factory.afterPropertiesSet();
		commandService=(ICommandService)factory.getObject();

		return commandService;
	}
	
	/**
	 * 获取丧失的多余连接对象
	 * @param oldList
	 * @param nowList
	 * @return
	 */
	public List<BaseEntity> getLostEntities(List<?> oldList, List<?> nowList){
		// Returns the entities of oldList whose objId is not in nowList: old ids 1,2,3 against now
		// ids 2,4 give 1 and 3. Elements that are not BaseEntity are skipped. Old entries sharing
		// an objId keep only the last one, and the result follows HashMap order.
		List<BaseEntity> list=new ArrayList<BaseEntity>();
		HashMap<Object, BaseEntity> oldMap=new HashMap<Object, BaseEntity>();
		for(Object obj:oldList){
			if(obj instanceof BaseEntity) {
				BaseEntity entity=(BaseEntity)obj;
				oldMap.put(entity.objId(), entity);
			}
		}
		for(Object obj:nowList){
			if(obj instanceof BaseEntity) {
				BaseEntity entity=(BaseEntity)obj;
				if(oldMap.containsKey(entity.objId()))
					oldMap.remove(entity.objId());
			}
		}
		for(Map.Entry<Object, BaseEntity> entry: oldMap.entrySet()){
			list.add(entry.getValue());
		}
		return list;
	}
	
	/**
	 * Empty in this class, so calling it on a VMService removes nothing.
	 */
	public void deleteEntity(List<?> oldList,List<?> nowList){
	}

}
