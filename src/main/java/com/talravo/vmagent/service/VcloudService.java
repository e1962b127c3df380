/*
 * Base for the vCloud services. It names the parameter keys for the vCloud and Chargeback servers
 * and reaches the server's general service through an RMI proxy. It reads and writes system
 * parameters through that proxy. getLostEntities lets a subclass's deleteEntity find stored rows
 * missing from a fresh collection.
 */
package com.talravo.vmagent.service;

import com.talravo.commons.ContextFactory;
import com.talravo.commons.entity.BaseEntity;
import com.talravo.model.system.SystemParam;
import com.talravo.server.service.remote.IGeneralService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.remoting.rmi.RmiProxyFactoryBean;

public abstract class VcloudService {

	/**
	 * VCloud服务器主机或IP
	 */
	public final String VCloudHostName="system.vm.vcloud.host";
	/**
	 * VCloud服务器用户名
	 */
	public final String VCloudUserName="system.vm.vcloud.user";
	/**
	 * VCloud服务器密秘
	 */
	public final String VCloudPassword="system.vm.vcloud.password";
	/**
	 * VChargeback服务器主机或IP
	 */
	public final String VChargebackHostName="system.vm.chargeback.host";
	/**
	 * VChargeback服务器用户名
	 */
	public final String VChargebackUserName="system.vm.chargeback.user";
	/**
	 * VChargeback服务器密秘
	 */
	public final String VChargebackPassword="system.vm.chargeback.password";
	
	/**
	 * Not injected; each getGeneralService call fills it with a new proxy.
	 */
	private IGeneralService generalService;
	
	String ip;
	String user;
	String password;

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
	
	/////////////////////////////// Database use ///////////////////////////////


	public String getParam(String name){
		// Returns null when no parameter with this name is stored.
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
	 * 获取丧失的多余连接对象
	 * @param oldList
	 * @param nowList
	 * @return
	 */
	public List<BaseEntity> getLostEntities(List<?> oldList, List<?> nowList){
		// Keeps the old entities whose objId is absent from nowList: old 1,2,3 against now 2,4
		// give 1 and 3. Non-BaseEntity elements are skipped, and the result follows HashMap order.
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
	 * Empty here; VcloudMonitorService overrides it to delete the lost entities.
	 */
	public void deleteEntity(List<?> oldList,List<?> nowList){
	}

}
