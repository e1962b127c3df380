package com.talravo.vmagent.service.remote;

import com.talravo.model.system.Task;
import com.talravo.model.vm.VResourcePool;

public interface IVmMgmtService {

	public Task powerOffVM(String guestId) throws Exception;

	public Task powerOnVM(String guestId) throws Exception;

	public Task suspendVM(String guestId) throws Exception;

	public void restartVM(String guestId) throws Exception;


	/**
	 * 创建虚拟机,重载方法。
	 * @param hostName 物理主机名。
	 * @param dsName	数据源名称。
	 * @param rpName	资源池名称 。
	 * @param guest		操作系统类型。
	 * @param network	网络名称。
	 * @return
	 * @throws Exception
	 */
	public Task createVM(String hostName,
			String dsName,
			String rpName,
			String guest,
			String network) throws Exception;
	/**
	 * 创建虚拟机,重载方法。
	 * @param serverName
	 * @param hostName
	 * @param type
	 * @param spec
	 * @return
	 * @throws Exception
	 */
	public Task createVM(String serverName, 
			 String hostName, 
			 String type, 
			 String spec) throws Exception;

	/**
	 * 创建虚拟机快照.
	 * @param uuid
	 * @param name
	 * @param memory
	 * @return
	 */
	public Task createSnapshot(String uuid, String name, String memory);
		
	public Task removeSnapshot(String uuid, String name) throws Exception ;
	
	public Task removeAllSnapshot(String guest) throws Exception ;
	
	public Task revertSnapshot(String guest, String name) throws Exception ;
	
	public void renameSnapshot(String guest, String oldName, String newName)  throws Exception;
	
	public Task reconfigVM(String guest, Integer memory, Long disksizeInKB)  throws Exception;
	
	public Task queryTask(String guid);
	
	public void reconfigResourcePool(String name, 
			Long cpuShare,				
			Long cpuReserved,
			boolean cpuScalable,
			Long memShare,
			Long memReserved,
			boolean memScalable)  throws Exception;
	
	public VResourcePool createResourcePool(String name, 
			String resGrp,
			Long cpuShare,				
			Long cpuReserved,
			boolean cpuScalable,
			Long memShare,
			Long memReserved,
			boolean memScalable)  throws Exception;
	
	public void expandVirtualDisk(String guest,
			String disk,
			String datastore,
			Long sizeInGb) throws Exception;
	
	public Task expandVirtualDisk(Long guestId,
			String disk,
			Long sizeInGb) throws Exception;
	
	public Task createVirtualDisk(Long guestId,
			Long sizeInBytes) throws Exception;
	/**
	 * 添加应用客户端到应用服务器
	 * @param customizeId
	 * @param sessionId
	 * @param appName
	 * @param appPath
	 * @return
	 */
	public Task addApp(String customizeId, Long sessionId, String appName, String appPath)throws Exception;

	public Task addApp(String name, Long sessionId)throws Exception;
}
