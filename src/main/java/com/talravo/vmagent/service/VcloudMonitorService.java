/*
 * Mirrors a vCloud Director installation into the server's database through the general service:
 * organizations, their data centers, the VMs in each data center's vApps, and each organization's
 * users, plus one Unit row per organization. collectConfiguration logs in, then
 * collectOrganization saves each organization before its data centers and accounts, and each data
 * center before its VMs, so parent ids exist when children are stored. After each level,
 * deleteEntity compares the stored rows with those just collected. It removes stored rows that
 * vCloud no longer reports, cascading from organizations to data centers to VMs.
 */
package com.talravo.vmagent.service;

import com.talravo.commons.entity.BaseEntity;
import com.talravo.model.cloud.VDataCenter;
import com.talravo.model.cloud.VOrganization;
import com.talravo.model.system.Account;
import com.talravo.model.system.Unit;
import com.talravo.model.vm.VMachine;
import com.talravo.vmagent.service.remote.IVcloudMonitorService;
import com.vmware.vcloud.api.rest.schema.AdminOrgType;
import com.vmware.vcloud.api.rest.schema.AdminVdcType;
import com.vmware.vcloud.api.rest.schema.ReferenceType;
import com.vmware.vcloud.api.rest.schema.UserType;
import com.vmware.vcloud.api.rest.schema.VmType;
import com.vmware.vcloud.sdk.VM;
import com.vmware.vcloud.sdk.Vapp;
import com.vmware.vcloud.sdk.VcloudClient;
import com.vmware.vcloud.sdk.admin.AdminOrganization;
import com.vmware.vcloud.sdk.admin.AdminVdc;
import com.vmware.vcloud.sdk.admin.User;
import com.vmware.vcloud.sdk.admin.VcloudAdmin;
import com.vmware.vcloud.sdk.constants.Version;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;

public class VcloudMonitorService extends VcloudService implements IVcloudMonitorService{

	/**
	 * Runs one collection pass with a directly built instance; settings still come from
	 * ContextFactory properties and stored system parameters.
	 */
	public static void main(String[] args) {
		VcloudMonitorService vms=new VcloudMonitorService();
		vms.collectConfiguration();
	}
	
	/**
	 * Set only after a complete login, and never set back to false in this class. After one
	 * success getClient doesn't log in again; after a failure it retries on each call.
	 */
	public boolean isLogin=false;
	public VcloudClient client;
	/**
	 * Filled by login and read directly by collectOrganization, so a login must have succeeded
	 * before collection starts.
	 */
	public VcloudAdmin admin;
	
	public VcloudClient getClient(){
		if(!isLogin){
			login();
		}
		return client;
	}
	
	public void login(){
		String host=this.getParam(VCloudHostName);
		String user=this.getParam(VCloudUserName);
		String pwd=this.getParam(VCloudPassword);
		System.out.println("Login host:"+host);
		login(host, user, pwd);
	}
	
	public void login(String url,String user,String password){
		try {
			// Uses API version 5.5 and the default Apache SSL socket factory for https on port
			// 443. isLogin is set last, so a failure at any earlier step leaves it false and the
			// exception is only printed.
			client=new VcloudClient(url, Version.V5_5);
			client.registerScheme("https", 443, org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory());
			client.login(user, password);
			admin=client.getVcloudAdmin();
			
			isLogin=true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * getClient must run first because it fills the admin field that collectOrganization reads.
	 */
	@Override
	public void collectConfiguration() {
		// 登录vCloud
		getClient();

		// 查询组织机构
		collectAllOrglization();
	}

	/**
	 * 查询全部组织机构植虚拟数据中心
	 */
	public void collectAllOrglization(){
		
		VcloudClient.setLogLevel(Level.OFF);
		
		try {
			// Stored organizations are loaded before collecting, so rows inserted in this pass are
			// not treated as old. An exception stops the pass and is only printed, which skips the
			// organization-level deletion.
			List<VOrganization> oldOrgList=getGeneralService().loadAll(VOrganization.class);
			List<BaseEntity> orgList=collectOrganization();
			deleteEntity(oldOrgList, orgList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 查询组织机构植用户数据
	 * @return
	 * @throws Exception
	 */
	public List<BaseEntity> collectOrganization()throws Exception{

		List<BaseEntity> orgList=new ArrayList<BaseEntity>();
		Collection<ReferenceType> orgs=admin.getAdminOrgRefs();
		for(ReferenceType orgrt:orgs){
			AdminOrganization org=AdminOrganization.getAdminOrgByReference(getClient(), orgrt);
			String name=org.getResource().getName();
			// Organizations are matched by name; a missing one is created with ou set to that same
			// name.
			VOrganization vorg=getGeneralService().findByName(VOrganization.class, name);
			
			boolean insertFlag=false;
			if(vorg==null) {
				insertFlag=true;
				vorg=new VOrganization();vorg.name=name;vorg.ou=org.getResource().getName();
			}
			
			vorg.fullName=org.getResource().getFullName();
			vorg.description=org.getResource().getDescription();
			
			// Lease settings arrive in seconds and are stored as whole hours by integer division:
			// 604800 s gives 168, 5400 s gives 1, and anything under 3600 s gives 0.
			vorg.vAppRuntimeRentTime=org.getResource().getSettings().getVAppLeaseSettings().getDeploymentLeaseSeconds().intValue()/60/60;
			vorg.vAppStorageRentTime=org.getResource().getSettings().getVAppLeaseSettings().getStorageLeaseSeconds().intValue()/60/60;
			vorg.vAppTemplateStorageRentTime=org.getResource().getSettings().getVAppTemplateLeaseSettings().getStorageLeaseSeconds().intValue()/60/60;
			
			vorg.vmLimit=org.getResource().getSettings().getOrgGeneralSettings().getStoredVmQuota();
			vorg.vmRunLimit=org.getResource().getSettings().getOrgGeneralSettings().getDeployedVMQuota();
			
			vorg.smtpServer=org.getResource().getSettings().getOrgEmailSettings().getSmtpServerSettings().getHost();
			vorg.smtpPort=org.getResource().getSettings().getOrgEmailSettings().getSmtpServerSettings().getPort();
			vorg.mailSender=org.getResource().getSettings().getOrgEmailSettings().getFromEmailAddress();
			
			vorg.mailTitle=org.getResource().getSettings().getOrgEmailSettings().getDefaultSubjectPrefix();
			vorg.vdcCount=org.getAdminVdcRefs().size();
			
			vorg.updateTime=Calendar.getInstance().getTime();
			getGeneralService().saveOrUpdate(vorg);

			
			// A new row is read back by name so vorg carries the stored elementId. The data center
			// lookup and the new data centers' organizationId depend on it.
			if(insertFlag){
				vorg=getGeneralService().findByName(VOrganization.class, name);
			}
			
			//同时更新部门数据表
			Unit unit=getGeneralService().findByName(Unit.class, vorg.name);
			// The Unit shares the organization's name. It is read back after saving so its objId
			// and getId refer to the stored row that the accounts use as unitId.
			if(unit==null) { unit=new Unit(); unit.setName(vorg.name);}
			unit.setOu(vorg.name);
			unit.setUpdateDate(Calendar.getInstance().getTime());
			getGeneralService().saveOrUpdate(unit);
			unit=getGeneralService().findByName(Unit.class, vorg.name);
			
			System.out.println(org.getResource().getName());
			//查询对应的数据中心列表
			List<VDataCenter> oldDcList=getGeneralService().findByParentId(VDataCenter.class, "organizationId", vorg.elementId);
			List<BaseEntity> dcList=collectDataCenter(org,vorg);
			deleteEntity(oldDcList, dcList);
			
			//同步组织机构中的用户
			List<Account> oldUsList=getGeneralService().findByParentId(Account.class, "unitId", unit.objId());
			List<BaseEntity> usList=collectAccount(org,vorg,unit.getId());
			deleteEntity(oldUsList, usList);
			
			//更新部门用户数
			if(usList!=null){unit.setCount(Long.valueOf(usList.size()));getGeneralService().saveOrUpdate(unit);}

			// The collected organizations go back to collectAllOrglization for the
			// organization-level deletion.
			orgList.add(vorg);
		}
		
		return orgList;
	}
	/**
	 * 查询组织机构中的用户数据
	 * @param org
	 * @param vorg
	 * @param unitId
	 * @return
	 * @throws Exception
	 */
	public List<BaseEntity> collectAccount(AdminOrganization org,VOrganization vorg,Long unitId)throws Exception{
		
		Collection<ReferenceType> users=org.getUserRefs();
		List<BaseEntity> userList=new ArrayList<BaseEntity>();
		for(ReferenceType userRef:users){
			User ruser=User.getUserByReference(getClient(), userRef);
			String uname=ruser.getResource().getName();
			System.out.println(ruser.getResource().getName()+":"+ruser.getResource().getRole().getName());
			// The account key joins user and organization names, e.g. alice in sales gives
			// alice@sales, so one user name in two organizations gives two accounts.
			String ucode=uname+"@"+vorg.name;
			System.out.println(ucode);
			Account acc=getGeneralService().findByProperty(com.talravo.model.system.Account.class, "ucode", ucode);
			
			boolean insertFlag=false;
			// Creation time is set only for a new account; the other fields are overwritten on
			// every pass.
			if(acc==null){
				insertFlag=true;
				acc=new Account();
				acc.setUcode(ucode);acc.setCtime(Calendar.getInstance().getTime());
			}
			acc.setUname(uname);
			acc.setUnitId(unitId);
			acc.setEmail(ruser.getResource().getEmailAddress());
			acc.setUid(ruser.getResource().getId());
			acc.setPhone(ruser.getResource().getTelephone());
			acc.setUnitOu(vorg.name);
			acc.setUpdateDate(Calendar.getInstance().getTime());
			getGeneralService().saveOrUpdate(acc);
			
			if(insertFlag){
				// Read back so the returned account carries the stored identity that
				// getLostEntities compares by objId.
				acc=getGeneralService().findByProperty(Account.class, "ucode", ucode);
			}
			userList.add(acc);
		}
		
		return userList;
	}
	/**
	 * 查询数据中心为基础的资源数据
	 * @param org
	 * @param vorg
	 * @return
	 * @throws Exception
	 */
	public List<BaseEntity> collectDataCenter(AdminOrganization org,VOrganization vorg)throws Exception{
		
		List<BaseEntity> dcList=new ArrayList<BaseEntity>();
		Collection<ReferenceType> vdcs=org.getAdminVdcRefs();
		for(ReferenceType vdcrt:vdcs){
			AdminVdc avdc=AdminVdc.getAdminVdcByReference(getClient(), vdcrt);
			
			String vdcName=avdc.getResource().getName();
			// Data centers are matched by name alone, not scoped to the organization, and
			// organizationId is rewritten each pass.
			VDataCenter vdc=getGeneralService().findByName(VDataCenter.class, vdcName);
			boolean insertFlag=false;
			if(vdc==null){
				insertFlag=true;
				vdc=new VDataCenter();vdc.name=vdcName;
			}
			vdc.description=avdc.getResource().getDescription();

			vdc.cpuLimit=avdc.getResource().getComputeCapacity().getCpu().getAllocated();
			vdc.cpuReserved=avdc.getResource().getComputeCapacity().getCpu().getReserved();
			vdc.cpuUsed=avdc.getResource().getComputeCapacity().getCpu().getUsed();
			
			vdc.memLimit=avdc.getResource().getComputeCapacity().getMemory().getAllocated();
			vdc.memReserved=avdc.getResource().getComputeCapacity().getMemory().getReserved();
			vdc.memUsed=avdc.getResource().getComputeCapacity().getMemory().getUsed();
			
			// When storage capacity is absent, the storage values from an earlier pass are kept; a
			// new row leaves them unset.
			if(avdc.getResource().getStorageCapacity()!=null){
				vdc.storageAllocated=avdc.getResource().getStorageCapacity().getAllocated();
				vdc.storageUsed=avdc.getResource().getStorageCapacity().getUsed();
			}
			vdc.maxNetworkNum=avdc.getResource().getNetworkQuota();
			vdc.networkUsedNum=avdc.getResource().getUsedNetworkCount();
			
			vdc.organizationId=vorg.elementId;
			vdc.updateTime=Calendar.getInstance().getTime();
			
			getGeneralService().saveOrUpdate(vdc);
			
			if(insertFlag){
				vdc=getGeneralService().findByName(VDataCenter.class, vdcName);
			}
			dcList.add(vdc);
			
			//查询对应的虚拟机列表
			List<VMachine> oldVmList=getGeneralService().findByParentId(VMachine.class, "vdcId", vdc.elementId);
			List<BaseEntity> nowVmList=collectVMachine(avdc,vdc);
			deleteEntity(oldVmList, nowVmList);
		}
		
		return dcList;
		
	}
	/**
	 * 查询虚拟机列表
	 * @param avdc
	 * @param vdc
	 * @return
	 * @throws Exception
	 */
	public List<BaseEntity> collectVMachine(AdminVdc avdc,VDataCenter vdc)throws Exception{
		List<BaseEntity> vmList=new ArrayList<BaseEntity>();
		Collection<ReferenceType> vapps=avdc.getVappRefs();
		for(ReferenceType vappRef:vapps){
			Vapp vapp=Vapp.getVappByReference(getClient(), vappRef);
			List<VM> vms=vapp.getChildrenVms();
			for(VM vm:vms){
				String vmname=vm.getResource().getName();
				// VMs are keyed by the vSphere managed object reference, not by name. The name is
				// set only when the row is first created.
				String instId=vm.getVMVimRef().getMoRef();
				
				System.out.println(vmname+":"+vm.getVMVimRef().getMoRef());
				System.out.println(vm.getVMHostVimRef().getMoRef());
				VMachine vmach=getGeneralService().findByProperty(VMachine.class,"instId",instId);
				
				boolean insertFlag=false;
				if(vmach==null) {insertFlag=true;vmach=new VMachine();vmach.setName(vmname);}
				
				vmach.setIsTemplate(false);
				vmach.setInstId(vm.getVMVimRef().getMoRef());
				vmach.setCpuNum(vm.getCpu().getNoOfCpus());
				vmach.setMemory(vm.getMemory().getMemorySize().intValue());
				vmach.setTotalCapacity(vm.getVmSize().longValue());
				vmach.setVdcId(vdc.elementId);
				
				vmach.setPowerStatus(vm.getVMStatus().name());
				vmach.setHostName(vm.getGuestCustomizationSection().getComputerName());
				vmach.setOsType(vm.getOperatingSystemSection().getDescription().getValue());
				
				getGeneralService().saveOrUpdate(vmach);
				if(insertFlag){
					vmach=getGeneralService().findByProperty(VMachine.class,"instId",instId);
				}
				
				vmList.add(vmach);
				System.out.println(vmach.getName());
			}
		}
		
		return vmList;
	}
	

	/* (non-Javadoc)
	 * @see com.talravo.vmagent.service.VcloudService#deleteEntity(java.util.List, java.util.List)
	 */
	@Override
	public void deleteEntity(List<?> oldList, List<?> nowList) {
		
		// A null or empty current list deletes nothing, so a parent that reports no children keeps
		// its stored ones. Lost entities of any other type are ignored.
		if(nowList==null||nowList.size()==0) return ;
		List<BaseEntity> losted=getLostEntities(oldList, nowList);
		for(BaseEntity entity: losted){
			if(entity instanceof VOrganization){
				deleteOrganization(((VOrganization)entity));
			}else if(entity instanceof VDataCenter){
				deleteDataCenter(((VDataCenter)entity));
			}else if(entity instanceof VMachine){
				deleteVM(((VMachine)entity));
			}else if(entity instanceof Account){
				deleteUser((Account)entity);
			}
		}
	}

	/**
	 * 删除实体
	 * @param entity
	 */
	public void deleteBaseEntity(BaseEntity entity){
		// Deletes the given row only, with no cascade to children.
		System.out.println("Auto delete entry:"+entity.objId());
        getGeneralService().delete(entity);
	}
	/**
	 * 删除组织机构
	 * @param org
	 */
	public void deleteOrganization(VOrganization org){
		// Removes accounts first, then data centers and through them their VMs, then the
		// organization row itself. Accounts hang on the organization's Unit, as collectOrganization
		// stores them.
		System.out.println("Auto delete VOrganization:"+org.objId());
		//先删除用户
		Unit unit=getGeneralService().findByName(Unit.class, org.name);
		// With no Unit of the organization's name, no accounts are looked up and only the data
		// centers are cascaded.
		List<Account> users=unit==null?new ArrayList<Account>():getGeneralService().findByParentId(Account.class, "unitId", unit.objId());
		for(BaseEntity e:users){
			deleteUser((Account)e);
		}
		//再删除数据中心
		List<VDataCenter> dcs=getGeneralService().findByParentId(VDataCenter.class, "organizationId", org.elementId);
		for(BaseEntity e:dcs){
			deleteDataCenter((VDataCenter)e);
		}
		getGeneralService().delete(org);
	}
	/**
	 * 删除数据中心
	 * @param dc
	 */
	public void deleteDataCenter(VDataCenter dc){
		//先删除虚拟机

		List<VMachine> vms=getGeneralService().findByParentId(VMachine.class, "vdcId", dc.elementId);
		// Each VM row is deleted before its data center row.
		for(BaseEntity e:vms){
			deleteVM((VMachine)e);
		}
		//再删除数据中心
		System.out.println("Auto delete datacenter:"+dc.name);
		getGeneralService().delete(dc);
	}
	/**
	 * 删除用户
	 * @param acc
	 */
	public void deleteUser(Account acc){
		System.out.println("Auto delete account:"+acc.getUname());
        getGeneralService().delete(acc);
	}
	/**
	 * 删除虚拟机
	 * @param m
	 */
	public void deleteVM(VMachine m){
		System.out.println("Auto delete VMachine:"+m.getName());
        getGeneralService().delete(m);
	}
}
