/*
 * Drives vSphere operations through the session's VimPortType: power changes, cloning from
 * templates, snapshots, resource pools, CPU and memory changes, and virtual disks. Most calls that
 * change state start a server task, pass its reference to queryTask, and then start a VMTaskThread
 * built from that task's id. queryTask keeps a Task row in step with the server task, and the row
 * is what callers receive. Power operations find a VM by name with findVmMachine, while snapshot,
 * pool and disk calls take managed object ids. Database records go through getGeneralService(),
 * and a reconfiguration that cannot run now is stored as a JobDefine.
 */
package com.talravo.vmagent.service;

import com.talravo.model.desktop.Desktop;
import com.talravo.model.system.JobDefine;
import com.talravo.model.system.SystemParam;
import com.talravo.model.system.Task;
import com.talravo.model.vm.DataCenter;
import com.talravo.model.vm.VFolder;
import com.talravo.model.vm.VMachine;
import com.talravo.model.vm.VResourcePool;
import com.talravo.model.vm.VSnapshot;
import com.talravo.server.service.remote.IGeneralService;
import com.talravo.vmagent.exception.CreateVMFailedException;
import com.talravo.vmagent.exception.NotFoundException;
import com.talravo.vmagent.exception.PowerOffVMFailedException;
import com.talravo.vmagent.exception.PowerOnVMFailedException;
import com.talravo.vmagent.exception.RestartVMFailedException;
import com.talravo.vmagent.exception.TaskNotFoundException;
import com.talravo.vmagent.exception.VMException;
import com.talravo.vmagent.exception.VMNotFoundException;
import com.talravo.vmagent.parser.VHostParser;
import com.talravo.vmagent.service.remote.IVmMgmtService;
import com.talravo.vmagent.service.task.VMOperateTaskThread;
import com.talravo.vmagent.service.task.VMPowerTaskThread;
import com.talravo.vmagent.service.task.VMTaskThread;
import com.talravo.vmagent.session.VMUtils;
import com.talravo.vmagent.session.helper.GetMOREF;
import com.talravo.vmagent.session.helper.VirtualDiskHelp;
import com.vmware.vim25.Description;
import com.vmware.vim25.DuplicateNameFaultMsg;
import com.vmware.vim25.InsufficientResourcesFaultFaultMsg;
import com.vmware.vim25.InvalidNameFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ResourceAllocationInfo;
import com.vmware.vim25.ResourceConfigSpec;
import com.vmware.vim25.ResourcePoolSummary;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.SharesInfo;
import com.vmware.vim25.SharesLevel;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceConfigSpec;
import com.vmware.vim25.VirtualDeviceConfigSpecFileOperation;
import com.vmware.vim25.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.VirtualDeviceConnectInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskMode;
import com.vmware.vim25.VirtualHardware;
import com.vmware.vim25.VirtualMachineCloneSpec;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineConfigSpec;
import com.vmware.vim25.VirtualMachineFileLayoutEx;
import com.vmware.vim25.VirtualMachineFileLayoutExFileInfo;
import com.vmware.vim25.VirtualMachineFileLayoutExFileType;
import com.vmware.vim25.VirtualMachineRelocateSpec;
import com.vmware.vim25.VirtualMachineRelocateTransformation;
import com.vmware.vim25.VirtualMachineRuntimeInfo;
import com.vmware.vim25.VirtualMachineSummary;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;

/*
 * 该类包含虚拟机的一系列操作，如
 * 
 * 创建关闭重启虚拟机，快照创建删除修改，添加应用，虚拟机性能变更，内存CPU变更，磁盘变更等
 * 
 * */
public class VmMgmtService extends VMService implements IVmMgmtService {
	
	static Log log = LogFactory.getLog("VmMgmtService");
	
	/**
	 * Filled in by Spring; the methods below reach the store through getGeneralService() and never
	 * read this field directly.
	 */
	@Autowired
	IGeneralService generalService;
	
	/**
	 * Returns the session ticket, or null when getting the session or the ticket throws; the
	 * exception is dropped without logging.
	 */
	public String getTicket(){
		try {
		
			return this.getSession().getTicket();
		
		} catch (Exception e) {
			
		}
		return null;
	}

	
	/**
	 * Ids that start with "vm-" are turned into a reference directly with no server query. Any
	 * other name is matched against the config name in each VM summary under every HostSystem in
	 * the root folder, ignoring case. Returns null when nothing matches or when any step throws,
	 * including a null machineName, because startsWith then throws inside the try.
	 */
	public ManagedObjectReference findVmMachine(String machineName) {
		ManagedObjectReference vmo = null;
		try {
			
			if (machineName.startsWith("vm-"))
				return VMUtils.buildMORef(machineName);
			
			Map<String, ManagedObjectReference> hostMap = this.getSession().getMOREFsInFolderByType(this.getSession().getRootFolder(), "HostSystem");
			
			for(Map.Entry<String, ManagedObjectReference> entry:hostMap.entrySet()){
				ManagedObjectReference host = entry.getValue();
				List<ManagedObjectReference> vmMOR = this.getSession().getPropMORs(host, "vm");	
				
				for(ManagedObjectReference vmor:vmMOR){
					VirtualMachineSummary machine =  (VirtualMachineSummary) this.getSession().getPropDataObject(vmor, "summary");
					// The break leaves only the per-host loop. The remaining hosts are still
					// scanned, and a match on a later host replaces vmo.
					if (machine.getConfig().getName().equalsIgnoreCase(machineName)){
						vmo = vmor;
						break;}}}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vmo;
	}
	
	/*
	 * 关闭vm mahcine 并返回包含task信息的对象
	 */
	
	@Override
	public Task powerOffVM(String machineName) throws Exception {
		
		log.info("powerOffVM invoked,vmName "+machineName);
		// A name that cannot be resolved gives VMNotFoundException. Any failure after the server
		// call, including one in queryTask or in starting the thread, becomes
		// PowerOffVMFailedException.
		ManagedObjectReference vmo = this.findVmMachine(machineName);
		Task task = new Task();
		
		if (vmo != null) {
			try {

				ManagedObjectReference taskmo = this.getSession().getVimPort().powerOffVMTask(vmo);
				// The Task returned here is the state at submission time; queryTask returns null
				// if it could not read the server task.
				task = this.queryTask(taskmo);
				// The thread gets the VM name, the task id, the target state "poweredOff" and the
				// transitional label "stopping".
				VMTaskThread taskservice = new VMPowerTaskThread(machineName,taskmo.getValue(),"poweredOff","stopping");
				new Thread(taskservice).start();
				
			} catch (Exception e) {
				e.printStackTrace();
				throw new PowerOffVMFailedException();
			}
		}else throw new VMNotFoundException();
			
		return task;
		
	}
	
	
	@Override
	public Task suspendVM(String machineName) throws Exception{
		
		log.info("suspendVM invoked,vmName "+machineName);
		ManagedObjectReference vmo=this.findVmMachine(machineName);
		Task task = new Task();
		
		if (vmo!=null){
			try {
				ManagedObjectReference taskmo = this.getSession().getVimPort().suspendVMTask(vmo);
				task = this.queryTask(taskmo);
				// Suspend passes "poweredOff" as the target state with the label "suspending", and
				// its failures use PowerOffVMFailedException like power-off.
				VMTaskThread taskservice = new VMPowerTaskThread(machineName,taskmo.getValue(),"poweredOff","suspending");
				new Thread(taskservice).start();
			} catch (Exception e) {
				e.printStackTrace();
				throw new PowerOffVMFailedException();
				
			}
			}else throw new VMNotFoundException();
		return task;
	}
	
	/*
	 * 开启关机虚拟机
	 */
	@Override
	public Task powerOnVM(String machineName)throws Exception {
		log.info("powerOnVM invoked,vmName "+machineName);
		ManagedObjectReference vmo = this.findVmMachine(machineName);
		Task task = new Task();
		
		if (vmo!=null){
			try {
				// The null host argument names no target host for the power-on.
				ManagedObjectReference taskmo = this.getSession().getVimPort().powerOnVMTask(vmo,null);
				task = this.queryTask(taskmo);
				VMTaskThread taskservice = new VMPowerTaskThread(machineName,taskmo.getValue(),"poweredOn","starting");
				new Thread(taskservice).start();
			} catch (Exception e) {
				e.printStackTrace();
				throw new PowerOnVMFailedException();
				
			}}else throw new VMNotFoundException();
		return task;
	}
	
	@Override
	public void restartVM(String machineName)throws Exception{
		log.info("restartVM invoked,vmName "+machineName);
		ManagedObjectReference vmo = this.findVmMachine(machineName);
		if (vmo!=null){
		try {
			
			// rebootGuest asks the guest OS to restart and creates no server task, so no Task is
			// returned and no tracking thread starts. Only the VMachine row's powerStatus changes.
			// If that row is missing, vm is null and the resulting exception becomes
			// RestartVMFailedException.
			this.getSession().getVimPort().rebootGuest(vmo);
			VMachine vm = getGeneralService().findByProperty(VMachine.class, "name", machineName);
			vm.powerStatus = "restarting";
			getGeneralService().saveOrUpdate(vm);
			
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new RestartVMFailedException();
		}}else throw new VMNotFoundException();
		
	}
	
	
	/*
	 * 
	 * 从资源池clone生成新的虚拟机
	 * 
	 * */
	
	@Override
	public Task createVM(String dcInstId, String poolInstId,String folderInstId, String templateInstId, String vmName) throws Exception {
		log.info("createVM invoked,vmName "+vmName);
		ManagedObjectReference templateRef = VMUtils.buildMORef(templateInstId);
		ManagedObjectReference folderRef = null;
		// With no folder id, the clone goes into the datacenter's folder whose parentId is 0. This
		// path requires a DataCenter row with the given instId.
		if(folderInstId == null){
			DataCenter dc = getGeneralService().findByProperty(DataCenter.class, "instId", dcInstId);
			VFolder vf = getGeneralService().findByProperty(VFolder.class, "dcElementId", dc.getElementId(),"parentId",0);
			folderRef = VMUtils.buildMORef(vf.getInstId());
		}else{
			folderRef = VMUtils.buildMORef(folderInstId);
		}
		ManagedObjectReference resourcepoolRef = VMUtils.buildMORef(poolInstId);
 		Task task = null;
		
 		// These checks stop the call before any clone request when a reference is null.
 		if (folderRef == null){ throw new NotFoundException("Folder");}
		if (templateRef==null){System.out.println("Null template");throw new NotFoundException("Template");}
		System.out.println(templateRef.getValue());
		if (resourcepoolRef==null){System.out.println("Null resourcepool");throw new NotFoundException("ResourcePool");}
	
		// SPARSE asks for sparse disks in the clone, and the pool decides where the new VM gets
		// its resources.
		VirtualMachineRelocateSpec rSpec = new VirtualMachineRelocateSpec();
		rSpec.setTransform(VirtualMachineRelocateTransformation.SPARSE);
		rSpec.setPool(resourcepoolRef);
		//vm clone spec
		VirtualMachineCloneSpec cloneSpec = new VirtualMachineCloneSpec();
		//克隆后不开机
		cloneSpec.setPowerOn(false);
		//设置为非template
		cloneSpec.setTemplate(false);
		cloneSpec.setLocation(rSpec);
	
		try {
			ManagedObjectReference taskmo = this.getSession().getVimPort().cloneVMTask(templateRef, folderRef,
					vmName, cloneSpec);
			// 返回任务信息
			task = this.queryTask(taskmo);
			// The thread is keyed by the new VM's name, because the clone has no managed object id
			// until the task finishes.
			VMTaskThread taskservice = new VMOperateTaskThread(taskmo.getValue(),vmName);
			new Thread(taskservice).start();
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new CreateVMFailedException();
		}
		return task;
	}
	
	@Override
	public Task createVM(String dcName, String poolFullPathName,
			String templateFullPathName, String vmName) throws Exception {
		log.info("createVM invoked,vmName "+vmName);
		// Paths are inventory paths. For example, dcName "DC1" puts the clone in folder "DC1/vm",
		// while the template and pool paths are passed in already complete.
		ManagedObjectReference templateRef = this.getSession().findByPath(templateFullPathName);
		ManagedObjectReference folderRef = this.getSession().findByPath(
				dcName + "/vm");
		ManagedObjectReference resourcepoolRef = this.getSession().findByPath(
				poolFullPathName);
		Task task = null;

		if (folderRef == null) {
			throw new NotFoundException("Folder");
		}
		if (templateRef == null) {
			System.out.println("Null template");
			throw new NotFoundException("Template");
		}
		System.out.println(templateRef.getValue());
		if (resourcepoolRef == null) {
			System.out.println("Null resourcepool");
			throw new NotFoundException("ResourcePool");
		}

		VirtualMachineRelocateSpec rSpec = new VirtualMachineRelocateSpec();
		rSpec.setTransform(VirtualMachineRelocateTransformation.SPARSE);
		rSpec.setPool(resourcepoolRef);
		// vm clone spec
		VirtualMachineCloneSpec cloneSpec = new VirtualMachineCloneSpec();
		// 克隆后不开机
		cloneSpec.setPowerOn(false);
		// 设置为非template
		cloneSpec.setTemplate(false);
		cloneSpec.setLocation(rSpec);

		try {
			ManagedObjectReference taskmo = this.getSession().getVimPort()
					.cloneVMTask(templateRef, folderRef, vmName, cloneSpec);
			// 返回任务信息
			task = this.queryTask(taskmo);
			VMTaskThread taskservice = new VMOperateTaskThread(
					taskmo.getValue(), vmName);
			new Thread(taskservice).start();

		} catch (Exception e) {
			e.printStackTrace();
			throw new CreateVMFailedException();
		}
		return task;
	}
	/*
	 * 按数据中心、集群和资源池名称从模板克隆虚拟机
	 * 
	 * */
	
	public Task cloneVM(String dcName, String clusterName, String poolName, String templateName,
			String vmName) throws Exception {
		log.info("createVM invoked,vmName "+vmName);
		// For dcName "DC1", clusterName "C1", poolName "P1" and templateName "T1", this looks up
		// template "DC1/vm/T1" and pool "DC1/host/C1/Resources/P1". Lookup failures throw
		// VMException rather than NotFoundException.
		String tempPath = dcName+"/vm/"+templateName;
		ManagedObjectReference templateRef = this.getSession().findByPath(tempPath);
		ManagedObjectReference folderRef = this.getSession().findByPath(dcName+"/vm");
		ManagedObjectReference resourcepoolRef = this.getSession().findByPath(dcName+"/host/"+clusterName+"/Resources/"+poolName);
		Task task = new Task();
		if (templateRef==null){System.out.println("Null template");throw new VMException("Null template");}
		System.out.println(templateRef.getValue());
		if (resourcepoolRef==null){System.out.println("Null resourcepool");throw new VMException("Null resourcepool");}
		VirtualMachineRelocateSpec rSpec = new VirtualMachineRelocateSpec();
		rSpec.setTransform(VirtualMachineRelocateTransformation.SPARSE);
		rSpec.setPool(resourcepoolRef);
		//vm clone spec
		VirtualMachineCloneSpec cloneSpec = new VirtualMachineCloneSpec();
		//克隆后不开机
		cloneSpec.setPowerOn(false);
		//设置为非template
		cloneSpec.setTemplate(false);
		cloneSpec.setLocation(rSpec);
		try {
			ManagedObjectReference taskmo = this.getSession().getVimPort().cloneVMTask(templateRef, folderRef,
					vmName, cloneSpec);
			// 返回任务信息
			task = this.queryTask(taskmo);
			VMTaskThread taskservice = new VMOperateTaskThread(
					taskmo.getValue(), vmName);
			new Thread(taskservice).start();
		} catch (Exception e) {
			e.printStackTrace();
			throw new CreateVMFailedException();
		}

		return task;
	}
	
	
	/*
	 * 快照创建方法
	 * 参数 snapName 和description来指定快照名字和描述
	 * 便于对快照进行管理操作
	 * @vmInst type string
	 */
	
	@Override
	public Task createSnapshot(String vmInst, String snapName, String description) {
		log.info("createSnapshot invoked,vmInst "+vmInst+",snapName"+snapName);
		
		ManagedObjectReference vm = VMUtils.buildMORef(vmInst);
		Task task = new Task();
		try {
			// The two false arguments take no memory snapshot and do not quiesce the guest file
			// system.
			ManagedObjectReference taskmo = this.getSession().getVimPort().createSnapshotTask(vm, snapName,
					description, false, false);
			
			task = this.queryTask(taskmo);
			VMTaskThread taskservice = new VMOperateTaskThread(taskmo.getValue(),vmInst);
			new Thread(taskservice).start();
			
		} catch (Exception e) {
			// Failures are only printed, so the caller gets the empty Task created above, or null
			// if queryTask failed.
			e.printStackTrace();
		}
		
		return task;
	}
	
	
	/*
	 *删除vm实例的指定快照
	 *vmInst type string
	 */
	@Override
	public Task removeSnapshot(String vmInst,String snapInst) throws Exception{
		
		log.info("removeSnapshot invoked,vmInst "+vmInst+",snapName"+snapInst);
		ManagedObjectReference snap = VMUtils.buildMORef(snapInst);
			
			// The two true arguments also remove the snapshot's child snapshots and consolidate
			// the disks. Unlike createSnapshot, errors go to the caller.
			ManagedObjectReference taskmo = this.getSession().getVimPort().removeSnapshotTask(snap,true,true);
			Task task = this.queryTask(taskmo);
			VMTaskThread taskservice = new VMOperateTaskThread(taskmo.getValue(),vmInst);
			new Thread(taskservice).start();
		
		return task;
	}
	
	/*
	 *删除vm实例的全部快照
	 *vmInst type string
	 */
	@Override
	public Task removeAllSnapshot(String vmInst) throws Exception{
		
		log.info("removeAllSnapshot invoked,vmInst "+vmInst);
		ManagedObjectReference vm = VMUtils.buildMORef(vmInst);
			
			// The true argument asks the server to consolidate disks after all snapshots are
			// removed.
			ManagedObjectReference taskmo = this.getSession().getVimPort().removeAllSnapshotsTask(vm, true);
			Task task = this.queryTask(taskmo);
			VMTaskThread taskservice = new VMOperateTaskThread(taskmo.getValue(),vmInst);
			new Thread(taskservice).start();
			
		return task;
		
	}
	
	
	/*
	 *快照恢复
	 *
	 * */
	@Override
	public Task revertSnapshot(String vmInst, String snapInst) throws Exception{
		
		log.info("revertSnapshot invoked, vmInst"+vmInst+" snapInst "+snapInst);
		ManagedObjectReference snap = VMUtils.buildMORef(snapInst);
		// Passes no host and sets suppressPowerOn to true, so the VM is not powered on by the
		// revert even if the snapshot was taken while it was running.
		ManagedObjectReference taskmo = this.getSession().getVimPort().revertToSnapshotTask(snap,null,true);
		Task task = this.queryTask(taskmo);
		VMTaskThread taskservice = new VMOperateTaskThread(taskmo.getValue(),vmInst);
		new Thread(taskservice).start();
	return task;	
	}
	
	@Override
	public void renameSnapshot(String snapInst, String snapName,String description)  throws Exception{
		log.info("revertSnapshot invoked,snapInst "+snapInst);
			ManagedObjectReference snap = VMUtils.buildMORef(snapInst);
			try{
			this.getSession().getVimPort().renameSnapshot(snap, snapName, description);
			
			VSnapshot s = getGeneralService().findByProperty(VSnapshot.class, "instId", snapInst);
			if (s!=null){
				s.name=snapName;
				s.description = description;
				s.updateTime = Calendar.getInstance().getTime();;
				getGeneralService().saveOrUpdate(s);
			}}catch (Exception e) {
			throw e;}
	}
	
	/*
	 * 资源池修改
	 */
	@Override
	public void reconfigResourcePool(String poolInstId,Long cpuReserve,Long cpuLimit,boolean cpuExpand,
			Long memReserve,Long memLimit,boolean memExpand) throws Exception{
		log.info("reconfigResourcePool invoked,poolInst "+poolInstId);
		ManagedObjectReference poolMor = VMUtils.buildMORef(poolInstId);	
		try {
			
			// Starts from the pool's current config, so fields not set here, such as shares, keep
			// their values. Failures are printed and passed to the caller.
			ResourceConfigSpec spec = (ResourceConfigSpec) this.getSession().getPropDataObject(poolMor, "config");
			spec.getCpuAllocation().setLimit(cpuLimit);
			spec.getCpuAllocation().setReservation(cpuReserve);
			spec.getCpuAllocation().setExpandableReservation(cpuExpand);
			spec.getMemoryAllocation().setLimit(memLimit);
			spec.getMemoryAllocation().setReservation(memReserve);
			spec.getMemoryAllocation().setExpandableReservation(memExpand);
			// Passing null for the name leaves the pool's name as it is, so only the allocation
			// settings change.
			this.getSession().getVimPort().updateConfig(poolMor, null, spec);
			
				} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		
	}
	
	/*
	 * 创建资源池
	 */
	@Override
	public VResourcePool createResourcePool(String parentInsId,String resourceName,Long cpuReserve,Long cpuLimit,boolean cpuExpand,
			Long memReserve,Long memLimit,boolean memExpand) throws Exception{
		
		
		ManagedObjectReference parent = VMUtils.buildMORef(parentInsId);
		
		// Both CPU and memory get NORMAL share levels, so a new pool starts with default shares
		// whatever limits and reservations are passed in.
		ResourceAllocationInfo raiCpu = new ResourceAllocationInfo();

		raiCpu.setExpandableReservation(cpuExpand);
		raiCpu.setLimit(cpuLimit);
		raiCpu.setReservation(cpuReserve);
		SharesInfo siCpu = new SharesInfo();
		siCpu.setLevel(SharesLevel.NORMAL);
		raiCpu.setShares(siCpu);
		
		
		ResourceAllocationInfo raiMem = new ResourceAllocationInfo();

		raiMem.setExpandableReservation(memExpand);
		raiMem.setLimit(memLimit);
		raiMem.setReservation(memReserve);
		SharesInfo siMem = new SharesInfo();
		siMem.setLevel(SharesLevel.NORMAL);
		raiMem.setShares(siMem);
		
		ResourceConfigSpec rcs = new ResourceConfigSpec();
		
		rcs.setCpuAllocation(raiCpu);
		rcs.setMemoryAllocation(raiMem);
		
		VResourcePool pool = null;
		try {
			ManagedObjectReference rpmor = this.getSession().getVimPort().createResourcePool(parent, resourceName, rcs);
			ResourcePoolSummary summary = (ResourcePoolSummary) this.getSession().getPropDataObject(rpmor, "summary");
			String name = summary.getName();
			
			// An existing row is matched by the pool's managed object id and reused, so pools
			// with the same name keep rows of their own.
			pool = getGeneralService().findByProperty(VResourcePool.class, "instId", rpmor.getValue());
			if (pool==null){
				pool = new VResourcePool();
				// Only a new row takes its name here; a reused row keeps its stored name and gets
				// its other fields from the parser below.
				pool.name = summary.getName();
			}
			pool.fullPathName = this.getSession().getInventoryPath(rpmor);
			pool.instId = rpmor.getValue();
			pool = VHostParser.parseVResourcePool(pool, summary);
			pool = (VResourcePool) getGeneralService().saveOrUpdate(pool);
		} catch (DuplicateNameFaultMsg e) {
			e.printStackTrace();
			throw e;
		} catch (InsufficientResourcesFaultFaultMsg e) {
			e.printStackTrace();
			throw e;
		} catch (InvalidNameFaultMsg e) {
			e.printStackTrace();
			throw e;
		} catch (RuntimeFaultFaultMsg e) {
			e.printStackTrace();
			throw e;
		}
		return pool;
	}
	
	
	/*
	 * 虚拟磁盘处理方法组
	 * 磁盘扩展
	 * 
	 */
	@Override
	public void expandVirtualDisk(String dcName,String vmName,String fsName,Long diskSizeKB) throws Exception{
		
		
		try {
			// The datacenter is looked up by name among the Datacenters under the root folder, and
			// fsName is the datastore path of the disk. The final false asks for no eager zeroing
			// of the added space. The task is not tracked, and any failure is only printed.
			ManagedObjectReference dc = this.getSession().getMOREFsInRootFolderByType("Datacenter").get(dcName);
			ManagedObjectReference vdmanager = this.getSession().getServiceContent().getVirtualDiskManager();
			this.getPort().extendVirtualDiskTask(vdmanager, fsName, dc, diskSizeKB, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public Task expandVirtualDisk(Long vmid,String fsName,Long diskSizeKB) throws Exception{
		
		Task task = null;
		try {
			
			// Returns null when no VMachine row has this element id, and also when any later step
			// throws, because the catch only prints.
			VMachine vme = getGeneralService().findByProperty(VMachine.class, "elementId", vmid);
			if (vme==null)
				return null;
			String vmName = vme.getName();
			
			ManagedObjectReference vm = this.findVmMachine(vmName);
			GetMOREF getMOREF = new GetMOREF(this.getSession());
			// The datacenter is found from the VM itself, so the disk path must belong to that
			// VM's datacenter.
			String dcName = getMOREF.getDatacenterOfVM(vm);
			
			ManagedObjectReference dc = this.getSession().getMOREFsInRootFolderByType("Datacenter").get(dcName);
			ManagedObjectReference vdmanager = this.getSession().getServiceContent().getVirtualDiskManager();
			log.info("执行磁盘扩展：dcName"+dcName+"   vmName:"+vmName);
			ManagedObjectReference taskmo = this.getPort().extendVirtualDiskTask(vdmanager, fsName, dc, diskSizeKB, false);
			task = this.queryTask(taskmo);
			// Unlike the clone methods, this thread is keyed by the VM's managed object id rather
			// than its name.
			VMTaskThread taskservice = new VMOperateTaskThread(taskmo.getValue(),vm.getValue());
			new Thread(taskservice).start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return task;
		
	}
	
	
	
	public VirtualMachineFileLayoutExFileInfo getDiskComletePath(String diskLable,ManagedObjectReference vmmor){
		VirtualMachineFileLayoutEx layout = null;
		try {
			// A failed read is printed and leaves layout null, which returns null below.
			layout = (VirtualMachineFileLayoutEx) this.getSession().getPropDataObject(vmmor, "layoutEx");
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<VirtualMachineFileLayoutExFileInfo> disk = new ArrayList<VirtualMachineFileLayoutExFileInfo>();
		if(layout == null)
			return null;
		for(VirtualMachineFileLayoutExFileInfo vmfldl:layout.getFile()){
			// Only descriptor files count, so flat extents and snapshot delta files do not shift
			// the numbering.
			if(vmfldl.getType().equals(VirtualMachineFileLayoutExFileType.DISK_DESCRIPTOR.value()))
				disk.add(vmfldl);
		}
		// The label is expected in the form "硬盘N". The prefix is stripped and N is used as a
		// one-based index into the disk descriptor files, in layout order. For example, "硬盘1"
		// gives disk.get(0), the first descriptor. Any other label format throws
		// NumberFormatException.
		int index = Integer.parseInt(diskLable.replace("硬盘", ""));
		// A number larger than the count of descriptors returns null. "硬盘0" passes this check and
		// then asks for disk.get(-1), which throws.
		if(layout!= null&&index<=disk.size())
			return disk.get(index - 1);
		return null;
	}
	
	/*
	 * 修改配置
	 * 修改CPU 修改内存
	 */
	public Task reconfigVM(ManagedObjectReference vmo,Integer cpu,Long memory)throws Exception{
		log.info("ReconfigVM method has been invoked");
		Task task = new Task();
		VirtualMachineConfigInfo summary = (VirtualMachineConfigInfo) this.getSession().getPropDataObject(vmo, "config");
		VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
		vmConfigSpec.setMemoryMB(memory);
		vmConfigSpec.setNumCPUs(cpu);
		vmConfigSpec.setNumCoresPerSocket(cpu);
		ResourceAllocationInfo cpuInfo = summary.getCpuAllocation();
		ResourceAllocationInfo memInfo = summary.getMemoryAllocation();
		// These lines only print the current share settings; they are not copied into the new
		// spec.
		System.out.println("CPU:limit"+cpuInfo.getShares().getShares()+",level"+cpuInfo.getShares().getLevel());
		System.out.println("Mem:limit"+memInfo.getShares().getShares()+",reserve"+memInfo.getShares().getLevel());
		ManagedObjectReference taskmo = this.getSession().getVimPort().reconfigVMTask(vmo, vmConfigSpec);
		task = this.queryTask(taskmo);
		// The tracking thread is keyed by the VM's configured name, read from config.
		VMTaskThread taskservice = new VMOperateTaskThread(taskmo.getValue(),summary.getName());
		new Thread(taskservice).start();
		return task;
		
	}
	
	
	/**
	 * Returns the power state text, such as "poweredOn" or "poweredOff", taken from the runtime
	 * property.
	 */
	public String getVmRuntime(String vmName)throws Exception{
		ManagedObjectReference vmo = this.findVmMachine(vmName);
		VirtualMachineRuntimeInfo runt  = (VirtualMachineRuntimeInfo) this.getSession().getPropDataObject(vmo, "runtime");
		
		return runt.getPowerState().value();
		
	}
	
	
	@Override	
	public Task reconfigVM(String vmName,Integer cpu,Long memory)throws Exception{
		
		Task task = new Task();
		ManagedObjectReference vmo = this.findVmMachine(vmName);
		
		try {
			// An unknown VM gives back the empty Task, and nothing is scheduled.
			if (vmo == null){
				System.out.println("VM not found");return task;}
			VirtualMachineConfigInfo summary = (VirtualMachineConfigInfo) this.getSession().getPropDataObject(vmo, "config");
			VirtualMachineRuntimeInfo runt  = (VirtualMachineRuntimeInfo) this.getSession().getPropDataObject(vmo, "runtime");
			// 运行中且不支持热添加时，登记为一次性作业稍后执行
			if (runt.getPowerState().value().equalsIgnoreCase("poweredOff")||
					(summary.isCpuHotAddEnabled()&&summary.isMemoryHotAddEnabled())){
				task = this.reconfigVM(vmo, cpu, memory);
				
			}
			else 
			{
				// The job parameters are stored as JSON, for example
				// {"VmName":"vm01","CpuNum":2,"MemSize":4096}. The job is picked up later by the
				// runner named "VmManager", and the caller gets an empty Task with no task id.
				JSONObject ps = new JSONObject();
				ps.put("VmName", vmName);
				ps.put("CpuNum", cpu);
				ps.put("MemSize",memory);
				JobDefine jd = new JobDefine();
				jd.jobName = "VmReconfigJob";
				jd.jobType = "ScheduleOnce";
				jd.jobParams = ps.toString();
				jd.isFished = false;
				jd.jobRuner = "VmManager";
				getGeneralService().save(jd);
			}
			
		} catch (Exception e) {
			// Errors are only printed, so a failed reconfiguration still returns a Task object, or
			// null from queryTask.
			e.printStackTrace();
		}
		
		return task;
	}
	
	
	public void loginGuest(String guestName,String uname,String passwd){
		
		
	}
	
	/*
	 * 上传文件
	 * localfilename 上传文件的完整路径+文件名 
	 */
	
	public void uploadData(String urlString,String localFileName, String guestFileName) throws Exception {
		
		HttpURLConnection conn = null;
	
		URL urlSt = new URL(urlString);
		conn = (HttpURLConnection) urlSt.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		File file = new File(localFileName);
		if (!file.exists()) {
			System.out.println("Error finding the file: " + localFileName);
			return;
		}
		if (file.isDirectory()) {
			System.out.println("Local file path points to a directory");
			return;
		}
		Long fileSize = file.length();
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		conn.setRequestMethod("PUT");
		// Content-Length is the exact file size taken before streaming, so the file must not
		// change size during the upload.
		conn.setRequestProperty("Content-Length", fileSize.toString());
		OutputStream out = conn.getOutputStream();
		InputStream in = new FileInputStream(file);
		// Copies in 100 KB chunks. read returns -1 at end of file, which ends the loop.
		byte[] buf = new byte[102400];
		int len = 0;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
		int returnErrorCode = conn.getResponseCode();
		conn.disconnect();
		// Only status 200 counts as success; any other code, including other 2xx codes, throws
		// after the connection is closed.
		if (HttpURLConnection.HTTP_OK != returnErrorCode) {
			throw new Exception("File Upload is unsuccessful");
		}
	}
	
	
	/*
	 * 查询异步任务状态
	 * 
	 * */
	
	public Task queryTask(ManagedObjectReference mo){
		try{
			// Reads the server task's info. The local row is looked up by the task reference
			// value, and a new row is created when none exists, starting with progress 0 and the
			// current time as start time.
			TaskInfo info = (TaskInfo) getSession().getPropDataObject(mo,"info");
			if (info == null)
				throw new TaskNotFoundException();
			Task task = getGeneralService().findByProperty(Task.class, "taskId", mo.getValue());
			if (task == null){
				task = new Task();
				task.setName(info.getName());
				task.setTaskId(info.getKey());
				task.setStartTime(Calendar.getInstance().getTime());
				task.setProcess(0);
			}
			// Maps the server state to the row: "error" stores the fault message as the result,
			// "success" sets progress to 100 and records the completion time, and "running" copies
			// the server's progress percentage.
			task.setState(info.getState().value());
			task.setDescription(info.getDescriptionId());
			if (task.getState().equalsIgnoreCase("error"))
				task.setResult(info.getError().getLocalizedMessage());
			else if ( task.getState().equalsIgnoreCase("success")){
				task.setProcess(100);
				task.setCompleteTime(Calendar.getInstance().getTime());
			}else if( task.getState().equalsIgnoreCase("running"))
				task.setProcess(info.getProgress());
			getGeneralService().saveOrUpdate(task);
			// When the saved object still has no element id, the row is read back by task id so
			// the caller gets the stored one.
			if (task.getElementId() == null)
				task = getGeneralService().findByProperty(Task.class, "taskId", mo.getValue());
			return task;
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public Task queryTask(String taskId){
		// Builds a reference of type "Task" from a bare id, so callers can poll a task with only
		// its string id.
		ManagedObjectReference mo = new ManagedObjectReference();
		mo.setType("Task");
		mo.setValue(taskId);
		return queryTask(mo);
	}
	
	public void finisheJob(Long jobId){
		
		// Marks the job finished and stamps the current time; an unknown id gives a null row and a
		// NullPointerException here.
		JobDefine jd = getGeneralService().findById(JobDefine.class, jobId);
		jd.isFished = true;
		jd.finishTime = Calendar.getInstance().getTime();
		
		getGeneralService().saveOrUpdate(jd);
		
	}
	
	public VimPortType getPort(){
		return this.getSession().getVimPort();
	}
	
	@Override
	public Task createVirtualDisk(Long vmid, Long diskSizeKN) throws Exception {
		
		VMachine vm = getGeneralService().findByProperty(VMachine.class, "elementId", vmid);
		Task task = null;
		if (vm==null) return null;
		GetMOREF getMOREFs = new GetMOREF(this.getSession());
		try {
			ManagedObjectReference vmmor = getMOREFs.vmByVMname(vm.getName(), this.getSession().getServiceContent().getPropertyCollector());
			// Maps each controller key to the unit numbers its disks already use. VirtualDiskHelp
			// picks the controller and a unit number from this map and builds the file name.
			Map <Integer,List<Integer>> keyDisk = new HashMap <Integer,List<Integer>>();
			VirtualHardware vhw = (VirtualHardware) this.getSession().getPropDataObject(vmmor, "config.hardware");
			List<VirtualDevice> vds = vhw.getDevice();
			for(VirtualDevice vd:vds){
				if(vd instanceof VirtualDisk){
					VirtualDisk vdk = (VirtualDisk) vd;
					List<Integer> unitNums=keyDisk.get(vdk.getControllerKey());
					if(unitNums == null){
						unitNums =new ArrayList<Integer>();
						keyDisk.put(vdk.getControllerKey(), unitNums);
					}
					unitNums.add(vdk.getUnitNumber());
				}
			}
			int controllerKey = VirtualDiskHelp.getControllerKey(keyDisk);
			int unitNum = VirtualDiskHelp.getUnitNum(keyDisk.get(controllerKey));
			String filename = VirtualDiskHelp.getFileName(vm, unitNum);
			VirtualDisk vd = new VirtualDisk();
			// The capacity is given in kilobytes.
			vd.setCapacityInKB(diskSizeKN);
			VirtualDiskFlatVer2BackingInfo  diskfileBacking =  new VirtualDiskFlatVer2BackingInfo();
			diskfileBacking.setFileName(filename);
			// INDEPENDENT_PERSISTENT keeps the new disk out of snapshots, and writes go straight
			// to the disk.
			diskfileBacking.setDiskMode(VirtualDiskMode.INDEPENDENT_PERSISTENT.value());
			diskfileBacking.setSplit(false);
			vd.setBacking(diskfileBacking);
			Description desc  = new Description();
			desc.setLabel("talravo-create");
			desc.setSummary(filename);
			vd.setDeviceInfo(desc);
			VirtualDeviceConnectInfo vdci = new VirtualDeviceConnectInfo();
			vdci.setStartConnected(true);
			vdci.setConnected(true);
			vdci.setAllowGuestControl(false);
			vd.setConnectable(vdci);
			// A negative key marks a device that does not exist yet, and the server assigns the
			// real key when it adds the disk.
			vd.setKey(-1);
			vd.setControllerKey(controllerKey);
			vd.setUnitNumber(unitNum);
			VirtualDeviceConfigSpec vdspec = new VirtualDeviceConfigSpec();
			// CREATE together with ADD makes the server create the backing file and attach the
			// disk in a single reconfigure task.
			vdspec.setFileOperation(VirtualDeviceConfigSpecFileOperation.CREATE);
			vdspec.setOperation(VirtualDeviceConfigSpecOperation.ADD);
			vdspec.setDevice(vd);
			VirtualMachineConfigSpec vmvspec = new VirtualMachineConfigSpec();
			vmvspec.getDeviceChange().add(vdspec);
			ManagedObjectReference taskmo = this.getSession().getVimPort().reconfigVMTask(vmmor,vmvspec);
			task = this.queryTask(taskmo);
			VMTaskThread taskservice = new VMOperateTaskThread(taskmo.getValue(),vmmor.getValue());
			new Thread(taskservice).start();
		} catch (Exception e) {
			
			// Failures are only printed, so the method returns null both for an unknown VM and for
			// an error.
			e.printStackTrace();
			
		}
		return task;
		
	}
	
	@Override
	public Task addApp(String vmInstId,Long appId,String guestName,String guestPassword)throws Exception{
		log.info("*******************vmInstId:"+vmInstId);
		log.info("*******************appId:"+appId);
		log.info("*****************guestName**"+guestName);
		log.info("****************guestPassword***(hidden)");
		// The Task row is saved with state "running" before the guest service gets it, so the
		// service works on a stored row. The method returns that row without waiting for the app
		// install. The password is kept out of the log.
		IGuestFileManageService service = GuestFileManageService.build(this.getSession());
		Task task = new Task();
		task.setStartTime(Calendar.getInstance().getTime());
		task.setDescription("应用任务");
		task.setState("running");
		task = (Task) getGeneralService().saveOrUpdate(task);
		service.addApp(vmInstId, appId, guestName, guestPassword,null,task);
		return task;
	}

	
	@Override
	public Task addApp(String vmInstId,Long appId)throws Exception{
		// Requires both a VMachine row and a Desktop row for the VM. The guest credentials come
		// from the system parameters "system.vm.ad.user" and "system.vm.ad.password".
		VMachine vm = getGeneralService().findByProperty(VMachine.class,"instId", vmInstId);
		Desktop d = getGeneralService().findByProperty(Desktop.class,"vmElementId", vm.getElementId());
		if (d==null) throw new NotFoundException("桌面");
		SystemParam u = getGeneralService().findByProperty(SystemParam.class, "code", "system.vm.ad.user");
		SystemParam p = getGeneralService().findByProperty(SystemParam.class, "code", "system.vm.ad.password");
		return addApp(vmInstId, appId, u.getValue(), p.getValue());
	}
}
