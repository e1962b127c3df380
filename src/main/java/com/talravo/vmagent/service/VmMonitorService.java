/*
 * Reads inventory and usage data from a VMware vCenter session and mirrors it into stored entities
 * through the general service. It then deletes stored rows that the latest pass no longer reports.
 * Configuration collection starts at the vCenter record and walks hosts with their storage,
 * network, HBAs and VMs, then data centers with their clusters, resource pools and VM folders.
 * Each level follows one pattern: load the old rows by parent id, find or create each current item
 * by a natural key, save it, then pass the old and new lists to deleteEntity. Performance
 * collection updates pools, then hosts and each host's VMs, from quick stats and performance
 * counters. Most methods catch and print their own exceptions and return what they gathered so
 * far; collectHostDatastore, collectAllVMachine and collectVmMachine pass failures up instead.
 */
package com.talravo.vmagent.service;

import com.talravo.commons.entity.BaseEntity;
import com.talravo.commons.utils.StringTools;
import com.talravo.model.service.IService;
import com.talravo.model.vm.Cluster;
import com.talravo.model.vm.DataCenter;
import com.talravo.model.vm.VDataStore;
import com.talravo.model.vm.VFolder;
import com.talravo.model.vm.VHost;
import com.talravo.model.vm.VHostFile;
import com.talravo.model.vm.VHostHBA;
import com.talravo.model.vm.VHostNetworkAdapter;
import com.talravo.model.vm.VHostNetworkPortGroup;
import com.talravo.model.vm.VHostSwitch;
import com.talravo.model.vm.VMachine;
import com.talravo.model.vm.VMachineDisk;
import com.talravo.model.vm.VMachineFileSystem;
import com.talravo.model.vm.VResourcePool;
import com.talravo.model.vm.VSnapshot;
import com.talravo.model.vm.VmCenter;
import com.talravo.model.vm.prf.VHostPerf;
import com.talravo.model.vm.prf.VMachinePerf;
import com.talravo.vmagent.parser.CouterHelper;
import com.talravo.vmagent.parser.MetricHelper;
import com.talravo.vmagent.parser.VHostParser;
import com.talravo.vmagent.parser.VMPerformanceParser;
import com.talravo.vmagent.service.remote.IVmMonitorService;
import com.talravo.vmagent.session.helper.CyanVmType;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.ArrayOfPerfCounterInfo;
import com.vmware.vim25.DatastoreSummary;
import com.vmware.vim25.Event;
import com.vmware.vim25.GuestDiskInfo;
import com.vmware.vim25.GuestInfo;
import com.vmware.vim25.HostBlockHba;
import com.vmware.vim25.HostFibreChannelHba;
import com.vmware.vim25.HostHostBusAdapter;
import com.vmware.vim25.HostInternetScsiHba;
import com.vmware.vim25.HostListSummary;
import com.vmware.vim25.HostNetworkInfo;
import com.vmware.vim25.HostParallelScsiHba;
import com.vmware.vim25.HostPortGroup;
import com.vmware.vim25.HostStorageDeviceInfo;
import com.vmware.vim25.HostVirtualSwitch;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.PerfEntityMetricBase;
import com.vmware.vim25.PerfMetricId;
import com.vmware.vim25.PerfQuerySpec;
import com.vmware.vim25.PhysicalNic;
import com.vmware.vim25.ResourcePoolSummary;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.VirtualDevice;
import com.vmware.vim25.VirtualDeviceFileBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualHardware;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.VirtualMachineFileLayoutEx;
import com.vmware.vim25.VirtualMachineFileLayoutExFileInfo;
import com.vmware.vim25.VirtualMachineFileLayoutExFileType;
import com.vmware.vim25.VirtualMachineSnapshotInfo;
import com.vmware.vim25.VirtualMachineSnapshotTree;
import com.vmware.vim25.VirtualMachineSummary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VmMonitorService extends VMService implements IService, IVmMonitorService {

	/**
	 * One logger shared by every instance, named by a fixed string.
	 */
	static Log log = LogFactory.getLog("VmMonitorService");

	public void doService() {

	}

	/**
	 * Runs a single configuration pass from the command line and closes the session with logout
	 * afterwards.
	 */
	public static void main(String[] args) {
		VmMonitorService service = new VmMonitorService();
		service.collectConfiguration();
		service.logout();
	}

	@Override
	public void collectConfiguration() {
		log.info("-----------Start to collect configuration----------");
		this.collectVCenter();
		log.info("-----------End for collecting configuration----------");
	}

	/**
	 * Pools are refreshed before hosts, and host collection in turn drives the per-VM samples
	 * through collectAllVmPerformance, so one call covers pools, hosts and VMs.
	 */
	@Override
	public void collectPerformance() {
		log.info("-----------Start to collect peformance----------");
		this.collectAllResourcePoolPerf();
		this.collectAllHostPerf();
		log.info("-----------End for collecting peformance----------");
	}

	/**
	 * The vCenter row is keyed by the session's host string. It is saved before any child
	 * collection so that its elementId exists to tag hosts, VMs and data centers.
	 */
	public void collectVCenter() {
		String url = this.getSession().getHost();

		VmCenter vc = this.getGeneralService().findByProperty(
				VmCenter.class, "serverUrl", url);

		// A vCenter seen for the first time is created with the fixed VM type label. Version and
		// API version are refreshed from the session on every pass.
		if (vc == null) {
			vc = new VmCenter();
			vc.setServerUrl(url);
			vc.setVmType(CyanVmType.vmware.toString());
		}

		vc.setVersion(this.getSession().getServiceContent().getAbout()
				.getVersion());
		vc.setApiVersion(this.getSession().getServiceContent().getAbout()
				.getApiVersion());
		vc.setUpdateTime(Calendar.getInstance().getTime());

		vc = (VmCenter) this.getGeneralService().saveOrUpdate(vc);

		// Old rows are read before the pass. deleteEntity then removes those that getLostEntities
		// picks out against the rows this pass returned.
		List<VMachine> oldVmList = this.getGeneralService().findByParentId(
				VMachine.class, "vcElementId", vc.getElementId());
		// Hosts run before data centers. This path creates the VM rows, while the resource pool
		// walk under collectDataCenter only links VMs it already finds by name to their pool.
		List<BaseEntity> nowVmList = collectAllVMHost(vc.getElementId());
		deleteEntity(oldVmList, nowVmList);

		List<DataCenter> oldDcList = this.getGeneralService().findByParentId(
				DataCenter.class, "vcElementId", vc.getElementId());
		List<BaseEntity> dcList = collectDataCenter(vc.getElementId());
		deleteEntity(oldDcList, dcList);
	}

	/**
	 * Data centers are matched on name within this vCenter. Name, instId, path and vcElementId are
	 * written only when a row is created, so an existing row keeps the path it was first stored
	 * with and only gets a new updateTime.
	 */
	public List<BaseEntity> collectDataCenter(Long vcId) {
		List<BaseEntity> list = new ArrayList<BaseEntity>();
		try {
			Map<String, ManagedObjectReference> dcMap = this.getSession()
					.getMOREFsInFolderByType(this.getSession().getRootFolder(),
							"Datacenter");
			for (Map.Entry<String, ManagedObjectReference> entry : dcMap
					.entrySet()) {
				ManagedObjectReference dcmo = entry.getValue();
				String path = this.getSession().getInventoryPath(dcmo);
				String name = (String) this.getSession().getPropValue(dcmo,
						"name");
				log.debug(path);
				log.debug(dcmo.getValue());
				DataCenter dc = this.getGeneralService()
						.findByProperty(DataCenter.class, "name", name,
								"vcElementId", vcId);

				if (dc == null) {
					dc = new DataCenter();
					dc.setName(name);
					dc.setInstId(dcmo.getValue());
					dc.setFullPathName(path);
					dc.setVcElementId(vcId);
				}
				dc.setUpdateTime(Calendar.getInstance().getTime());
				dc = (DataCenter) this.getGeneralService().saveOrUpdate(dc);
				list.add(dc);

				// Each data center reconciles three child kinds in turn: clusters, resource pools
				// under hostFolder, and VM folders. Each kind is compared against the rows stored
				// under this data center's id.
				List<Cluster> oldClsList = this.getGeneralService()
						.findByParentId(Cluster.class, "dcElementId",
								dc.elementId);
				List<BaseEntity> clsList = collectCluster(dcmo, dc);
				deleteEntity(oldClsList, clsList);

				List<VResourcePool> oldRpList = this.getGeneralService()
						.findByParentId(VResourcePool.class, "dcElementId",
								dc.elementId);
				List<VResourcePool> rpList = collectResourcePool(dcmo, dc);
				deleteEntity(oldRpList, rpList);

				List<VFolder> vfolderOld = this.getGeneralService()
						.findByParentId(VFolder.class, "dcElementId",
								dc.getElementId());
				List<VFolder> vfolderNew = collectDataCenterAllFolders(dcmo, dc);
				deleteEntity(vfolderOld, vfolderNew);
			}
		} catch (Exception e) {
			// Any failure ends the loop and returns only the data centers saved so far.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Clusters are looked up by name within the vCenter, not within the data center, so same-named
	 * clusters in two data centers of one vCenter resolve to one row. The data center ids are
	 * written only on creation; path, instId and updateTime are refreshed on each pass.
	 */
	public List<BaseEntity> collectCluster(ManagedObjectReference dcmo,
			DataCenter dc) {
		List<BaseEntity> list = new ArrayList<BaseEntity>();
		try {
			Map<String, ManagedObjectReference> hostMap = this.getSession()
					.getMOREFsInFolderByType(dcmo, "ClusterComputeResource");

			for (Map.Entry<String, ManagedObjectReference> hentry : hostMap
					.entrySet()) {
				ManagedObjectReference clsMof = hentry.getValue();
				String hpath = this.getSession().getInventoryPath(clsMof);
				String hname = (String) this.getSession().getPropValue(clsMof,
						"name");

				Cluster cls = this.getGeneralService()
						.findByProperty(Cluster.class, "name", hname,
								"vcElementId", dc.vcElementId);

				if (cls == null) {
					cls = new Cluster();
					cls.dcElementId = dc.elementId;
					cls.vcElementId = dc.vcElementId;
					cls.name = hname;
				}
				cls.setFullPathName(hpath);
				cls.instId = clsMof.getValue();
				cls.updateTime = Calendar.getInstance().getTime();
				cls = (Cluster) this.getGeneralService().saveOrUpdate(cls);
				list.add(cls);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Stores the data center's vmFolder as a root folder with parentId 0, then walks its
	 * subfolders depth first. Folders are keyed by managed object id within the data center, and
	 * the returned list holds the root first, then the other folders in visit order.
	 */
	public List<VFolder> collectDataCenterAllFolders(ManagedObjectReference dcmo, DataCenter dc) {
		List<VFolder> vfolderL = new ArrayList<VFolder>();
		try {
			ManagedObjectReference fmo = (ManagedObjectReference) this
					.getSession().getPropValue(dcmo, "vmFolder");
			String name = (String) this.getSession().getPropValue(fmo, "name");
			VFolder rootFolder = this.getGeneralService()
					.findByProperty(VFolder.class, "instId", fmo.getValue(),
							"dcElementId", dc.getElementId());
			if (rootFolder == null) {
				rootFolder = new VFolder();
				rootFolder.setDcElementId(dc.getElementId());
				rootFolder.setParentId(0l);
			}
			rootFolder.setInstId(fmo.getValue());
			rootFolder.setName(name);
			rootFolder.setUpdateTime(Calendar.getInstance().getTime());
			rootFolder = (VFolder) this.getGeneralService().saveOrUpdate(rootFolder);
			vfolderL.add(rootFolder);
			// The recursion appends to vfolderL in place, so the list returned here holds the
			// whole saved tree.
			collectDataCenterFolder(fmo, dc, vfolderL, rootFolder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vfolderL;
	}

	/**
	 * Recursive step for Folder children. Each child is saved before descending, so its elementId
	 * exists to serve as parentId for its own children. parentId is set only when the row is
	 * created, while parentInstId is refreshed each pass.
	 */
	public void collectDataCenterFolder(ManagedObjectReference fmo, DataCenter dc, List<VFolder> vfolderL, VFolder rootFolder) {
		try {
			ArrayOfManagedObjectReference fols = (ArrayOfManagedObjectReference) this
					.getSession().getPropValue(fmo, "childEntity");
			for (ManagedObjectReference cfmo : fols.getManagedObjectReference()) {
				if (cfmo.getType().equalsIgnoreCase("Folder")) {
					String name = (String) this.getSession().getPropValue(
							cfmo, "name");

					VFolder folder = this.getGeneralService()
							.findByProperty(VFolder.class, "instId",
									cfmo.getValue(),
									"dcElementId", dc.getElementId());
					if (folder == null) {
						folder = new VFolder();
						folder.setDcElementId(dc.getElementId());
						folder.setParentId(rootFolder.getElementId());
					}
					folder.setName(name);
					folder.setInstId(cfmo.getValue());
					folder.setUpdateTime(Calendar.getInstance().getTime());
					folder.setParentInstId(rootFolder.getInstId());
					folder = (VFolder)this.getGeneralService()
							.saveOrUpdate(folder);
					vfolderL.add(folder);
					collectDataCenterFolder(cfmo, dc, vfolderL, folder);

				} else if (cfmo.getType().equalsIgnoreCase("VirtualMachine")) {

				}
			}
		} catch (Exception e) {
			// A failure stops the remaining children of this folder; folders already added stay in
			// vfolderL.
			e.printStackTrace();
		}
	}

	/**
	 * Walks a hostFolder tree and returns every resource pool it stores. For a child whose type
	 * equals ComputeResource ignoring case, the child's root pool is stored with parent id 0 and
	 * its nested pools are stored through getRP. The comparison covers the whole type name, so a
	 * ClusterComputeResource child does not take that branch. Folder children are searched
	 * recursively, and their pools are merged into the result.
	 */
	public List<VResourcePool> collectDataCenterFolder(
			ManagedObjectReference fmo, DataCenter dc) {
		List<VResourcePool> vrpl = new ArrayList<VResourcePool>();
		try {
			ArrayOfManagedObjectReference fols = (ArrayOfManagedObjectReference) this
					.getSession().getPropValue(fmo, "childEntity");
			for (ManagedObjectReference cfmo : fols.getManagedObjectReference()) {

				if (cfmo.getType().equalsIgnoreCase("ComputeResource")) {
					ManagedObjectReference rp = (ManagedObjectReference) this
							.getSession().getPropValue(cfmo, "resourcePool");
					VResourcePool root = this.getResourcePoolInfo(rp, dc, 0l);
					vrpl.add(root);
					getRP(rp, dc, root, vrpl);
				}
				if (cfmo.getType().equalsIgnoreCase("Folder")) {
					// The pools of a nested folder join vrpl.
					vrpl.addAll(collectDataCenterFolder(cfmo, dc));
				} else if (cfmo.getType().equalsIgnoreCase("VirtualMachine")) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vrpl;
	}

	/**
	 * Depth-first walk of child pools. Each child is stored with its parent's elementId, added to
	 * vrpl, then expanded in turn. An empty or missing child list ends the branch. Only
	 * InvalidPropertyFaultMsg and RuntimeFaultFaultMsg are caught here; other exceptions go to the
	 * caller.
	 */
	public void getRP(ManagedObjectReference rp, DataCenter dc, VResourcePool parent,
			List<VResourcePool> vrpl) {
		ArrayOfManagedObjectReference rpa;
		try {
			rpa = (ArrayOfManagedObjectReference) this.getSession()
					.getPropValue(rp, "resourcePool");
			List<ManagedObjectReference> rpL = rpa.getManagedObjectReference();

			if (rpL == null || rpL.size() <= 0) {
				return;
			} else {
				for (ManagedObjectReference r : rpL) {
					VResourcePool vrp = getResourcePoolInfo(r, dc, parent.getElementId());
					vrpl.add(vrp);
					getRP(r, dc, vrp, vrpl);
				}
			}
		} catch (InvalidPropertyFaultMsg e) {
			e.printStackTrace();
		} catch (RuntimeFaultFaultMsg e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills a pool row from the pool summary and inventory path and lets VHostParser set the
	 * summary-derived fields. It then saves the row with the given parent id and links the VMs
	 * under the pool to it. It returns null if the summary or lookup fails; after a later failure
	 * it returns the pool as far as it got.
	 */
	public VResourcePool getResourcePoolInfo(ManagedObjectReference rp, DataCenter dc,Long parentid) {
		VResourcePool pool = null;
		try {
			ResourcePoolSummary summary = (ResourcePoolSummary) this
					.getSession().getPropDataObject(rp, "summary");
			String name = summary.getName();
			// Pools are matched by their managed object id, since root pools all share one name.
			pool = this.getGeneralService().findByProperty(
					VResourcePool.class, "instId", rp.getValue());

			if (pool == null) {
				pool = new VResourcePool();
				pool.name = summary.getName();
			}
			pool.vcElementId = dc.getVcElementId();
			pool.dcElementId = dc.getElementId();
			pool.fullPathName = this.getSession().getInventoryPath(rp);
			pool.instId = rp.getValue();

			pool = VHostParser.parseVResourcePool(pool, summary);
			// Set after parsing, so the given parent id is the value that gets saved.
			pool.setParentId(parentid);
			pool = (VResourcePool) this.getGeneralService().saveOrUpdate(pool);
			
			// collect list of Virtualmachine under the resource pool
			collectVirtualMachine(rp, pool);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pool;
	}

	/**
	 * Resource pools are read under the data center's hostFolder. If reading that property fails,
	 * an empty list comes back, which deleteEntity treats as nothing to delete.
	 */
	public List<VResourcePool> collectResourcePool(ManagedObjectReference dcmo, DataCenter dc) {
		List<VResourcePool> list = new ArrayList<VResourcePool>();

		try {
			ManagedObjectReference fmo = (ManagedObjectReference) this
					.getSession().getPropValue(dcmo, "hostFolder");

			list = collectDataCenterFolder(fmo, dc);
		} catch (InvalidPropertyFaultMsg e) {
			e.printStackTrace();
		} catch (RuntimeFaultFaultMsg e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Only links VMs that configuration collection already stored. Each VM is found by name among
	 * all stored VMs, given this pool's elementId and saved. A VM with no stored row is not
	 * created, yet a null is still added for it to the returned list.
	 */
	public List<VMachine> collectVirtualMachine(ManagedObjectReference rp, VResourcePool pool) {
		List<VMachine> machines = new ArrayList<VMachine>();
		try {
			Map<String, ManagedObjectReference> hostMap = this.getSession()
					.getMOREFsInFolderByType(rp, "VirtualMachine");

			for (Map.Entry<String, ManagedObjectReference> entry : hostMap
					.entrySet()) {
				ManagedObjectReference vmo = entry.getValue();

				VirtualMachineSummary summary = (VirtualMachineSummary) this
						.getSession().getPropDataObject(vmo, "summary");
				String name = summary.getConfig().getName();
				
				VMachine vm = this.getGeneralService()
						.findByProperty(VMachine.class, "name", name);
				if (vm != null) {
					vm.resourcePoolElementId = pool.getElementId();
					vm = (VMachine) this.getGeneralService()
						.saveOrUpdate(vm);
				}
				
				machines.add(vm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return machines;
	}

	/**
	 * For each host, the host row is stored first so that its elementId can own the VM rows. The
	 * returned list gathers the VMs of all hosts for the caller's deleteEntity. If collectVMHost
	 * returns null, reading its elementId throws and the catch below returns null.
	 */
	public List<BaseEntity> collectAllVMHost(Long vcId) {
		List<BaseEntity> allVms = new ArrayList<BaseEntity>();
		try {

			Map<String, ManagedObjectReference> hostMap = this.getSession()
					.getMOREFsInFolderByType(this.getSession().getRootFolder(),
							"HostSystem");

			for (Map.Entry<String, ManagedObjectReference> entry : hostMap
					.entrySet()) {
				ManagedObjectReference host = entry.getValue();
				System.out.println("Collect Host:" + host.getValue());
				VHost h = collectVMHost(host, vcId);
				List<VMachine> vms = collectAllVMachine(host, h.elementId,
						vcId);
				allVms.addAll(vms);
				// Saves the row returned by collectVMHost, which was reloaded after the storage
				// totals were written.
				h = (VHost) this.getGeneralService().saveOrUpdate(h);

			}
		} catch (Exception e) {
			e.printStackTrace();
			// A pass that fails part way gives no list, so no VM is deleted as lost.
			return null;
		}
		return allVms;
	}

	/**
	 * Hosts are matched by name among all stored hosts. A new host starts with zero memory and CPU
	 * use rather than empty values. Storage and network collection come after the first save
	 * because they need the host's elementId, and collectHostStorage saves this same row again
	 * with storage totals.
	 */
	public VHost collectVMHost(ManagedObjectReference host, Long vcId) {
		try {
			HostListSummary summary = (HostListSummary) this.getSession()
					.getPropDataObject(host, "summary");
			String name = summary.getConfig().getName();
			VHost h = this.getGeneralService().findByProperty(
					VHost.class, "name", name);
			if (h == null) {
				h = new VHost();
				h.setMemoryUsed(0l);
				h.setCpuUsed(0);
			}
			h.vcElementId = vcId;
			h.vmType = "vmware";

			VHostParser.parseHost(h, summary);
			h.fullPathName = this.getSession().getInventoryPath(host);
			h.instId = host.getValue();

			h = (VHost) this.getGeneralService().saveOrUpdate(h);

			collectHostStorage(host, h.elementId);
			collectHostNetwork(host, h.elementId);
			
			// Reloaded, so the caller's later save keeps the storage totals set above.
			return this.getGeneralService().findById(VHost.class, h.elementId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reconciles three kinds of rows for the host, each keyed by name within the host: physical
	 * adapters, virtual switches and port groups. Each kind is handled on its own, so a failing
	 * collector shortens or empties the list only for its kind.
	 */
	public void collectHostNetwork(ManagedObjectReference host, Long hostId) {
		List<VHostNetworkAdapter> oldAdapList = this.getGeneralService()
				.findByParentId(VHostNetworkAdapter.class, "hostElementId", hostId);
		List<BaseEntity> nowAdapList = collectHostNetworkAdapter(host, hostId);
		deleteEntity(oldAdapList, nowAdapList);
		
		List<VHostSwitch> oldSwList = this.getGeneralService()
			.findByParentId(VHostSwitch.class, "hostElementId", hostId);
		List<BaseEntity> nowSwList = collectHostSwitch(host, hostId);
		deleteEntity(oldSwList, nowSwList);
		
		List<VHostNetworkPortGroup> oldPgList = this.getGeneralService()
			.findByParentId(VHostNetworkPortGroup.class, "hostElementId", hostId);
		List<BaseEntity> nowPgList = collectHostNetPortGroup(host, hostId);
		deleteEntity(oldPgList, nowPgList);

	}

	/**
	 * Reads config.network and updates one row per physical NIC, matched by device name on this
	 * host.
	 */
	public List<BaseEntity> collectHostNetworkAdapter(
			ManagedObjectReference host, Long hostId) {
		List<BaseEntity> ads = new ArrayList<BaseEntity>();
		try {
			HostNetworkInfo network = (HostNetworkInfo) this.getSession()
					.getPropDataObject(host, "config.network");

			for (PhysicalNic phn : network.getPnic()) {
				VHostNetworkAdapter vs = this.getGeneralService()
						.findByProperty(VHostNetworkAdapter.class, "name",
								phn.getDevice(), "hostElementId", hostId);

				if (vs == null) {
					vs = new VHostNetworkAdapter();
					vs.name = phn.getDevice();
					vs.hostElementId = hostId;
				}
				vs.mac = phn.getMac();
				vs.driver = phn.getDriver();
				vs.wakeOnLanSupport = phn.isWakeOnLanSupported();
				vs.autoNegotiateSupport = phn.isAutoNegotiateSupported();
				// When the NIC reports no link speed, duplex is stored as false and speed as 0
				// instead of keeping the previous values.
				if(phn.getSpec().getLinkSpeed() != null) {
					vs.duplex = phn.getSpec().getLinkSpeed().isDuplex();
					vs.linkSpeed = phn.getSpec().getLinkSpeed().getSpeedMb();
				} else {
					vs.duplex = false;
					vs.linkSpeed = 0;
				}
				
				vs.updateTime = Calendar.getInstance().getTime();
				vs = (VHostNetworkAdapter) this.getGeneralService().saveOrUpdate(vs);

				ads.add(vs);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ads;
	}
	
	/**
	 * One row per virtual switch, matched by switch name on this host, with total and available
	 * port counts refreshed on each pass.
	 */
	public List<BaseEntity> collectHostSwitch(
			ManagedObjectReference host, Long hostId) {
		List<BaseEntity> sws = new ArrayList<BaseEntity>();
		try {
			HostNetworkInfo network = (HostNetworkInfo) this.getSession()
					.getPropDataObject(host, "config.network");

			for (HostVirtualSwitch vsw : network.getVswitch()) {
				
				VHostSwitch vs = this.getGeneralService()
					.findByProperty(VHostSwitch.class, "name", vsw.getName(),
						"hostElementId", hostId);

				if (vs == null) {
					vs = new VHostSwitch();
					vs.name = vsw.getName();
					vs.hostElementId = hostId;
				} 
				vs.numPorts = vsw.getNumPorts();
				vs.numPortsAvail = vsw.getNumPortsAvailable();
				vs.updateTime = Calendar.getInstance().getTime();
				vs = (VHostSwitch) this.getGeneralService().saveOrUpdate(vs);
				sws.add(vs);
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		return sws;
	}
	
	/**
	 * Port groups are matched by their spec name on this host. VLAN id, traffic shaping and
	 * security settings come from the computed policy. Unlike the other collectors here, this one
	 * writes no update time.
	 */
	public List<BaseEntity> collectHostNetPortGroup(
			ManagedObjectReference host, Long hostId) {
		List<BaseEntity> sws = new ArrayList<BaseEntity>();
		try {
			HostNetworkInfo network = (HostNetworkInfo) this.getSession()
					.getPropDataObject(host, "config.network");
			
			for(HostPortGroup vpg : network.getPortgroup()) {
				System.out.println(vpg.getPort().size());
				
				VHostNetworkPortGroup vna = this.getGeneralService()
					.findByProperty(VHostNetworkPortGroup.class, "name", 
						vpg.getSpec().getName(), "hostElementId", hostId);
				
				if(vna == null) {
					vna = new VHostNetworkPortGroup();
					vna.hostElementId = hostId;
					vna.name = vpg.getSpec().getName();
				}
				vna.vlanId = vpg.getSpec().getVlanId();
				vna.trafficEnable = vpg.getComputedPolicy().getShapingPolicy().isEnabled();
				vna.averageBandwidth = vpg.getComputedPolicy().getShapingPolicy().getAverageBandwidth();
				vna.peakBandwidth = vpg.getComputedPolicy().getShapingPolicy().getPeakBandwidth();
				vna.burstSize = vpg.getComputedPolicy().getShapingPolicy().getBurstSize();
				vna.allowPromiscuous = vpg.getComputedPolicy().getSecurity().isAllowPromiscuous();
				vna.forgedTransmits = vpg.getComputedPolicy().getSecurity().isForgedTransmits();
				vna.macChanges = vpg.getComputedPolicy().getSecurity().isMacChanges();
				
				vna = (VHostNetworkPortGroup) this.getGeneralService().saveOrUpdate(vna);
				sws.add(vna);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return sws;
	}

	/**
	 * Loads the host by id, reconciles its datastores and writes total capacity and free space in
	 * MB, counting only accessible datastores. Example: accessible stores of 500 MB with 200 MB
	 * free and 300 MB with 100 MB free, plus one inaccessible store, give capacity 800 and free
	 * space 300. HBAs are reconciled last.
	 */
	public void collectHostStorage(ManagedObjectReference host, Long hostId) {
		try {
			VHost h = this.getGeneralService().findById(VHost.class,
					hostId);
			
			List<VDataStore> oldStors = this.getGeneralService().findByParentId(
					VDataStore.class,"hostElementId", hostId);
			// collectHostDatastore throws on any failure. The catch below then skips both the
			// totals and the HBA step for this host.
			List<VDataStore> stors = collectHostDatastore(host, hostId);
			List<BaseEntity> nowStors = new ArrayList<BaseEntity>();
			nowStors.addAll(stors);
			deleteEntity(oldStors, nowStors);
			
			Long capacity = 0l;
			Long freespace = 0l;
			for (VDataStore s : stors) {
				if (s.isAccessible) {
					capacity += s.capacity;
					freespace += s.freeSpace;
				}
			}

			h.storageCapacity = capacity;
			h.storageFreeSpace = freespace;

			h = (VHost) this.getGeneralService().saveOrUpdate(h);

			List<VHostHBA> oldHbas = this.getGeneralService().findByParentId(
					VHostHBA.class, "hostElementId", hostId);
			List<BaseEntity> nowHbas = collectHostHBA(host, hostId);
			deleteEntity(oldHbas, nowHbas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One row per host bus adapter, matched by device name on this host. The subtype decides the
	 * type label and the extra fields. Fibre Channel stores the port WWN and speed, iSCSI stores
	 * name and alias, and parallel SCSI and block adapters store only a label. Any other subtype
	 * keeps the type stored before, or null on a new row.
	 */
	public List<BaseEntity> collectHostHBA(ManagedObjectReference host, Long hostId) {
		List<BaseEntity> sws = new ArrayList<BaseEntity>();
		try {
			HostStorageDeviceInfo stg = (HostStorageDeviceInfo) this
					.getSession().getPropDataObject(host, "config.storageDevice");

			for (HostHostBusAdapter hba : stg.getHostBusAdapter()) {
				
				VHostHBA v = this.getGeneralService().findByProperty(VHostHBA.class, "name", hba.getDevice(), "hostElementId", hostId);
				
				if(v == null) {
					v = new VHostHBA();
					v.name = hba.getDevice();
					v.hostElementId = hostId;
				}
				
				v.driver = hba.getDriver();
				v.model = hba.getModel();
				v.status = hba.getStatus();				
				
				if(hba instanceof HostFibreChannelHba) {
					HostFibreChannelHba fhba = (HostFibreChannelHba) hba;
					// Boxing the long WWN and calling toString renders it in base 10; for example,
					// 255 becomes "255".
					v.portWwn = Long.valueOf(fhba.getPortWorldWideName()).toString();
					v.speed = fhba.getSpeed();
					v.type = "FC";
				} else if (hba instanceof HostInternetScsiHba) {
					v.type = "IScsi";
					HostInternetScsiHba ihba = (HostInternetScsiHba) hba;
					v.iscsiName = ihba.getIScsiName();
					v.iscsiAlias = ihba.getIScsiAlias();
				} else if(hba instanceof HostParallelScsiHba) {
					v.type = "SCSI";
				} else if(hba instanceof HostBlockHba) {
					v.type = "Block";
				}
				v.updateTime = Calendar.getInstance().getTime();
				v = (VHostHBA)this.getGeneralService().saveOrUpdate(v);				
				sws.add(v);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sws;
	}
	
	/**
	 * Datastores are matched by URL across all hosts, and each pass sets hostElementId to the host
	 * being collected. A datastore seen by several hosts therefore ends up attached to the host
	 * processed last. Any failure is rethrown as IllegalStateException rather than returning a
	 * partial list. collectVMHostPerf also calls this, so performance passes rewrite these rows
	 * too.
	 */
	public List<VDataStore> collectHostDatastore(ManagedObjectReference host, Long hostId) {

		List<VDataStore> stores = new ArrayList<VDataStore>();

		try {
			List<ManagedObjectReference> vmMOR = this.getSession()
					.getPropMORs(host, "datastore");

			for (ManagedObjectReference vmo : vmMOR) {

				DatastoreSummary summary = (DatastoreSummary) this
						.getSession().getPropDataObject(vmo, "summary");

				String url = summary.getUrl();

				VDataStore store = this.getGeneralService()
						.findByProperty(VDataStore.class, "url", url);

				if (store == null) {
					store = new VDataStore();
					store.url = url;
				}

				store.hostElementId = hostId;
				store.name = summary.getName();
				// Summary sizes in bytes are stored in MB; for example, 10737418240 bytes becomes
				// 10240.
				store.capacity = summary.getCapacity() / 1024 / 1024;
				store.freeSpace = summary.getFreeSpace() / 1024 / 1024;
				store.instId = vmo.getValue();
				store.fullPathName = this.getSession().getInventoryPath(vmo);
				store.type = summary.getType();
				store.isMultiHostAccess = summary.isMultipleHostAccess();
				store.isAccessible = summary.isAccessible();
				store.updateTime = Calendar.getInstance().getTime();
				store = (VDataStore) this.getGeneralService().saveOrUpdate(
						store);
				stores.add(store);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return stores;
	}

	/**
	 * Stores each VM listed in the host's vm property through collectVmMachine. Failures are
	 * wrapped and rethrown, so the caller aborts instead of receiving a partial list.
	 */
	public List<VMachine> collectAllVMachine(ManagedObjectReference host, Long hostId, Long vcId) {
		List<VMachine> machines = new ArrayList<VMachine>();

		try {
			List<ManagedObjectReference> vmMOR = this.getSession()
					.getPropMORs(host, "vm");

			for (ManagedObjectReference vmo : vmMOR) {
				VMachine vm = collectVmMachine(vmo, hostId, vcId);
				machines.add(vm);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}

		return machines;
	}

	/**
	 * Failures are not caught here. They reach collectAllVMachine, which passes them on, so the
	 * pass deletes no VM.
	 */
	public VMachine collectVmMachine(ManagedObjectReference vmo, Long hostId, Long vcId) throws Exception {

			VirtualMachineSummary summary = (VirtualMachineSummary) this
					.getSession().getPropDataObject(vmo, "summary");

			String name = summary.getConfig().getName();

			// VMs are matched by name among all stored VMs, so a VM moved to another host keeps
			// its row and takes the new host id.
			VMachine vm = this.getGeneralService().findByProperty(
					VMachine.class, "name", name);

			if (vm == null) {
				vm = new VMachine();
			}
			// Null ids leave the stored host and vCenter links unchanged.
			if (hostId != null) {
				vm.hostElementId = hostId;
			}
			if (vcId != null) {
				vm.vcElementId = vcId;
			}
			vm.vmType = "vmware";
			vm.fullPathName = this.getSession().getInventoryPath(vmo);
			vm.instId = vmo.getValue();

			VHostParser.parseVMachine(vm, summary);
			// Saved before the child collectors so that vm.elementId exists for their rows.
			vm = (VMachine) this.getGeneralService().saveOrUpdate(vm);
			
			// The child collectors catch their own errors. An empty result makes deleteEntity skip
			// deletion, so a failed read keeps the existing snapshot, disk and file system rows.
			List<VSnapshot> oldSnaps = this.getGeneralService().findByParentId(VSnapshot.class, 
					"vmElementId", vm.elementId);
			List<BaseEntity> nowSnaps = collectVmAllSnapshot(vmo, vm.elementId);
			deleteEntity(oldSnaps, nowSnaps);
			
			List<VMachineDisk> oldVdl = this.getGeneralService().findByParentId(VMachineDisk.class,
					"vmElementId", vm.elementId);
			List<VMachineDisk> nowvdl = collectVMAllVMachineDisk(vmo, vm.elementId, hostId);
			deleteEntity(oldVdl, nowvdl);
			
			List<VMachineFileSystem> oldVdil = this.getGeneralService().findByParentId(VMachineFileSystem.class,
					"vmElementId", vm.elementId);
			List<VMachineFileSystem> nowvdil = collectVMAllVMachineFileSystem(vmo, vm.elementId, hostId);
			deleteEntity(oldVdil, nowvdil);
			
			// The file layout step reconciles its own rows, so its result is not needed here.
			collectVMachineFileLayout(vmo, vm.elementId, hostId);
			

			return vm;
	
	}

	// get files' path of a virtual machine
	public List<VHostFile> collectVMachineFileLayout(ManagedObjectReference vmmor, Long vmId, Long hostId) {
		// Files are matched by layout key within the VM. Name, type and host id are written only
		// on creation. Size is converted from bytes to KB on each pass, for example 4096 bytes
		// become 4, and unique size is written only when reported. Returns null when the VM has no
		// layoutEx.
		List<VHostFile> result = new ArrayList<VHostFile>();
		VirtualMachineFileLayoutEx layout = null;
		try {
			layout = (VirtualMachineFileLayoutEx) this.getSession()
					.getPropDataObject(vmmor, "layoutEx");

			if (layout == null) {
				return null;
			}

			for (VirtualMachineFileLayoutExFileInfo vmfldl : layout.getFile()) {
				VHostFile vmfl = this.getGeneralService().findByProperty(VHostFile.class, "key",
						vmfldl.getKey(), "vmElementId", vmId);
				if(vmfl == null) {
					vmfl = new VHostFile();
					vmfl.setHostElementId(hostId);
					vmfl.setVmElementId(vmId);
					vmfl.setKey(vmfldl.getKey());
					vmfl.setName(vmfldl.getName());
					vmfl.setType(vmfldl.getType());
				} 
				vmfl.setSizekb(vmfldl.getSize() / 1024);
				if (vmfldl.getUniqueSize() != null) {
					vmfl.setUniqueSize(vmfldl.getUniqueSize() / 1024);
				}
				vmfl.setUpdateTime(Calendar.getInstance().getTime());
				vmfl = (VHostFile) getGeneralService().saveOrUpdate(vmfl);
				result.add(vmfl);
			}
			
			// The old rows are read after this pass's saves, so they include them. deleteEntity
			// compares them against result, which holds every file saved this pass.
			List<VHostFile> oldvmfll = this.getGeneralService().findByParentId(
					VHostFile.class, "vmElementId", vmId);
			deleteEntity(oldvmfll, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * One row per guest disk in the VM's guest property, matched by the disk path used as the name
	 * within the VM. Capacity and free space go from bytes to MB. A missing guest property throws
	 * inside the try and yields an empty list, which leaves stored rows alone.
	 */
	public List<VMachineFileSystem> collectVMAllVMachineFileSystem(
			ManagedObjectReference vmmor, Long vmId, Long hostId) {
		List<VMachineFileSystem> result = new ArrayList<VMachineFileSystem>();
		try {
			GuestInfo gi = (GuestInfo) this.getSession().getPropDataObject(
					vmmor, "guest");
			List<GuestDiskInfo> gil = gi.getDisk();

			for (GuestDiskInfo gdi : gil) {
				VMachineFileSystem vmdi = this.getGeneralService()
						.findByNameAndParentId(VMachineFileSystem.class,
								gdi.getDiskPath(), "vmElementId", vmId);

				if(vmdi == null) {
					vmdi = new VMachineFileSystem();
					vmdi.setHostElementId(hostId);
					vmdi.setName(gdi.getDiskPath());
					vmdi.setVmElementId(vmId);
				} 
				
				vmdi.setCapacity(gdi.getCapacity() / 1024 / 1024);
				vmdi.setFreeSpace(gdi.getFreeSpace() / 1024 / 1024);
				vmdi.setUpdateTime(Calendar.getInstance().getTime());
				vmdi = (VMachineFileSystem) this.getGeneralService()
						.saveOrUpdate(vmdi);

				result.add(vmdi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the layoutEx files of disk descriptor type. A failed read or a missing layout gives
	 * an empty list, never null.
	 */
	public List<VirtualMachineFileLayoutExFileInfo> getDiskComletePath(
			ManagedObjectReference vmmor) {

		VirtualMachineFileLayoutEx layout = null;
		try {
			layout = (VirtualMachineFileLayoutEx) this.getSession()
					.getPropDataObject(vmmor, "layoutEx");
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<VirtualMachineFileLayoutExFileInfo> disk = new ArrayList<VirtualMachineFileLayoutExFileInfo>();
		if (layout == null) {
			return disk;
		}

		for (VirtualMachineFileLayoutExFileInfo vmfldl : layout.getFile()) {
			if (vmfldl.getType().equals(
					VirtualMachineFileLayoutExFileType.DISK_DESCRIPTOR.value())) {
				disk.add(vmfldl);
			}
		}
		return disk;
	}

	/**
	 * One row per VirtualDisk device in config.hardware, matched by the device label within the
	 * VM. disk_key receives the controller key. The path comes from the backing, which is cast to
	 * file backing; a backing of another type throws, ending the loop with only the disks stored
	 * so far.
	 */
	public List<VMachineDisk> collectVMAllVMachineDisk(ManagedObjectReference vmmor, Long vmId, Long hostId) {
		List<VMachineDisk> vmdl = new ArrayList<VMachineDisk>();
		try {
			VirtualHardware vhw = (VirtualHardware) this.getSession()
					.getPropDataObject(vmmor, "config.hardware");
			if (vhw == null) {
				return vmdl;
			}
			List<VirtualDevice> vds = vhw.getDevice();

			int i = 0;
			VirtualDeviceFileBackingInfo vdfbi = null;
			for (VirtualDevice vd : vds) {
				if (vd instanceof VirtualDisk) {

					i++;
					VirtualDisk vdk = (VirtualDisk) vd;
					
					VMachineDisk vmd = null;
					 vmd = this.getGeneralService().findByNameAndParentId(
							 VMachineDisk.class, 
							 vdk.getDeviceInfo().getLabel(), "vmElementId", vmId);
					
					if (vmd == null) {
						vmd = new VMachineDisk();
						vmd.vmElementId = vmId;
						vmd.hostElementId = hostId;
						vmd.name = vdk.getDeviceInfo().getLabel();
					}
					
					vmd.capacityKB = vdk.getCapacityInKB();
					vmd.disk_key = vdk.getControllerKey();
					vmd.setUnitNumber(vdk.getUnitNumber());
					vdfbi = (VirtualDeviceFileBackingInfo) vdk.getBacking();
					vmd.setPath(vdfbi.getFileName());
					vmd.setUpdateTime(new Date());
					
					vmd = (VMachineDisk) this.getGeneralService().saveOrUpdate(vmd);
					vmdl.add(vmd);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vmdl;
	}

	/**
	 * Builds rows for the whole snapshot tree, one root at a time. A VM without snapshot info
	 * returns an empty list, which deleteEntity treats as nothing to delete, so rows from earlier
	 * passes remain.
	 */
	public List<BaseEntity> collectVmAllSnapshot(ManagedObjectReference vmo, Long vmId) {
		List<BaseEntity> snaps = new ArrayList<BaseEntity>();
		try {
			VirtualMachineSnapshotInfo vmSnapInfo = (VirtualMachineSnapshotInfo) this
					.getSession().getPropDataObject(vmo, "snapshot");
			if(vmSnapInfo == null) {
				return snaps;
			}
			List<VirtualMachineSnapshotTree> tree = vmSnapInfo
					.getRootSnapshotList();
			for(VirtualMachineSnapshotTree snap : tree) {
				List<VSnapshot> cs = collectVMSnapshot(snap, vmId);
				snaps.addAll(cs);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return snaps;
	}

	/**
	 * Saves this node first, then its children depth first with this node's elementId as their
	 * parent, so a parent row always exists before its children. Snapshots are matched by name
	 * within the VM. CPU, memory, template flag, guest name and limits are read from the VM's
	 * current config property, not from the snapshot. A failure skips this node's remaining work
	 * and its subtree, while sibling calls continue.
	 */
	public List<VSnapshot> collectVMSnapshot(VirtualMachineSnapshotTree vms, Long vmId,
			Long parentId) {
		List<VSnapshot> snaps = new ArrayList<VSnapshot>();
		try {
			VSnapshot snap = null;
			snap = this.getGeneralService().findByNameAndParentId(
					VSnapshot.class, vms.getName(), "vmElementId", vmId);
			
			if(snap == null) {
				snap = new VSnapshot();
				snap.name = vms.getName();
				snap.vmElementId = vmId;
			}
			
			// The XML calendar from the snapshot tree is converted to a java.util.Date.
			snap.snapCreateTime = vms.getCreateTime().toGregorianCalendar().getTime();
			snap.parentSnapshotElementId = parentId;
			
			VirtualMachineConfigInfo config = (VirtualMachineConfigInfo) getSession()
					.getPropDataObject(vms.getVm(), "config");

			snap.instId = vms.getSnapshot().getValue();
			snap.cpuNum = config.getHardware().getNumCPU();
			snap.memory = (long) config.getHardware().getMemoryMB();
			snap.isTemplate = config.isTemplate();
			snap.updateTime = Calendar.getInstance().getTime();
			snap.guestFullName = config.getGuestFullName();

			snap.cpuLimit = config.getCpuAllocation().getLimit();
			snap.memoryLimit = config.getMemoryAllocation().getLimit();
			snap.description = vms.getDescription();

			snap = (VSnapshot) this.getGeneralService().saveOrUpdate(snap);
			snaps.add(snap);
			
			List<VirtualMachineSnapshotTree> childsnaps = vms
					.getChildSnapshotList();
			for (VirtualMachineSnapshotTree childVmSnapshot : childsnaps) {
				List<VSnapshot> csnaps = collectVMSnapshot(childVmSnapshot, vmId,
						snap.elementId);
				snaps.addAll(csnaps);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return snaps;
	}

	/**
	 * Entry point for a root snapshot, which has no parent row.
	 */
	public List<VSnapshot> collectVMSnapshot(VirtualMachineSnapshotTree vms, Long vmId) {
		return collectVMSnapshot(vms, vmId, null);

	}

	/**
	 * Updates only the pools already stored by configuration collection, matched by managed object
	 * id. Each pool has its own try, so one failing pool does not stop the rest. CPU use and host
	 * memory use come from the quick stats, and each value is passed with the stored history to
	 * StringTools.getRecentTenValues.
	 */
	public void collectAllResourcePoolPerf() {
		try {
			Map<String, ManagedObjectReference> hostMap = this.getSession()
					.getMOREFsInFolderByType(this.getSession().getRootFolder(),
							"ResourcePool");

			for (Map.Entry<String, ManagedObjectReference> entry : hostMap
					.entrySet()) {
				ManagedObjectReference rp = entry.getValue();

				try {
					ResourcePoolSummary summary = (ResourcePoolSummary) this
							.getSession().getPropDataObject(rp, "summary");
					String name = summary.getName();
					VResourcePool pool = this
							.getGeneralService().findByProperty(
									VResourcePool.class, "instId", rp.getValue());

					if (pool == null) {
						continue;
					}
					pool.status = summary.getRuntime().getOverallStatus().value();
					pool.cpuUsed = summary.getQuickStats()
							.getOverallCpuUsage();
					pool.memoryUsed = summary.getQuickStats().getHostMemoryUsage();

					pool.recentTopTenCPUUsed = StringTools.getRecentTenValues(
							pool.recentTopTenCPUUsed, pool.cpuUsed.intValue());
					pool.recentTopTenMemUsed = StringTools.getRecentTenValues(
							pool.recentTopTenMemUsed, pool.memoryUsed.intValue());
					this.getGeneralService().saveOrUpdate(pool);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The counter list is read once from the performance manager and shared by all hosts as one
	 * CouterHelper. Only hosts already stored are updated. There is no try per host, so an
	 * exception for one host ends the loop for every host after it.
	 */
	public void collectAllHostPerf() {

		try {
			Map<String, ManagedObjectReference> hostMap = this.getSession()
					.getMOREFsInFolderByType(this.getSession().getRootFolder(),
							"HostSystem");

			ArrayOfPerfCounterInfo countersarray = (ArrayOfPerfCounterInfo) this
					.getSession().getPropDataObject(
							this.getSession().getPerfManager(), "perfCounter");

			CouterHelper cache = new CouterHelper(countersarray);

			for (Map.Entry<String, ManagedObjectReference> entry : hostMap
					.entrySet()) {
				ManagedObjectReference host = entry.getValue();

				HostListSummary summary = (HostListSummary) this
						.getSession().getPropDataObject(host, "summary");

				String name = summary.getConfig().getName();
				VHost vh = this.getGeneralService().findByProperty(
						VHost.class, "name", name);

				if (vh != null) {
					VHostPerf h = collectVMHostPerf(host, cache);
					// A null sample means the host row was not found or a step in
					// collectVMHostPerf failed; the host row is then left as it was.
					if (h == null) {
						continue;
					}
					vh.status = summary.getOverallStatus().value();
					vh.cpuUsed = h.cpuUsed;
					// The memory value is narrowed to int and widened back to long.
					vh.memoryUsed = (long) h.memoryUsed.intValue();
					vh.recentTopTenCpuUsed = StringTools.getRecentTenValues(
							vh.recentTopTenCpuUsed, vh.cpuUsed);
					vh.recentTopTenMemUsed = StringTools.getRecentTenValues(
							vh.recentTopTenMemUsed, vh.memoryUsed.intValue());
					// Free space is recomputed as capacity minus used; for example, capacity 800
					// with 500 used gives 300 MB free.
					vh.storageCapacity = h.storageCapacity;
					vh.storageFreeSpace =  vh.storageCapacity - h.storageUsed ;
					vh.recentTopTenStgUsed = StringTools.getRecentTenValues(
							vh.recentTopTenStgUsed, h.storageUsed.intValue());
					vh = (VHost) this.getGeneralService().saveOrUpdate(vh);
					// VM samples need the host's core speed to turn MHz into a percentage.
					collectAllVmPerformance(host, vh.cpuCoreSpeed);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String findPath(ManagedObjectReference mo) {
		String path = null;
		
		return path;	
	}

	/**
	 * Each VM found by name gets a new sample, and its status, power state, CPU MHz and memory are
	 * written back along with their history. Percentages use integer division: 1200 MHz on 2 vCPUs
	 * at 2400 MHz per core gives 1200*100/2/2400 = 25, and 1024 MB of 4096 MB gives 25. Samples
	 * are written together by one batchUpdate at the end, after the VM rows were saved one by one.
	 */
	public void collectAllVmPerformance(ManagedObjectReference host, Integer cpuCoreSpeed) {
		try {
			List<ManagedObjectReference> vmMOR = this.getSession()
					.getPropMORs(host, "vm");

			List<BaseEntity> perfs = new ArrayList<BaseEntity>();

			for (ManagedObjectReference vmo : vmMOR) {
				VirtualMachineSummary summary = (VirtualMachineSummary) this
						.getSession().getPropDataObject(vmo, "summary");
				String name = summary.getConfig().getName();
				// The VM is looked up by name. VMs not yet stored by configuration collection are
				// skipped.
				VMachine vm = this.getGeneralService()
						.findByName(VMachine.class, name);
				if (vm == null) {
					continue;
				}
				VMachinePerf vmp = new VMachinePerf();
				vmp.vmElementId = vm.elementId;

				vmp.cpuUsed = summary.getQuickStats().getOverallCpuUsage();
				// A zero vCPU count, core speed or memory size throws ArithmeticException. The
				// outer catch then ends the method before batchUpdate, so no sample for this
				// host's VMs is stored, while the VMs already saved keep their updates.
				vmp.cpuUseage = (vmp.cpuUsed * 100 / vm.cpuNum / cpuCoreSpeed);
				vmp.memoryUsed = summary.getQuickStats().getGuestMemoryUsage();
				vmp.memoryUseage = (vmp.memoryUsed.intValue() * 100 / vm.memory.intValue());
				// Committed storage in bytes is converted to MB and narrowed to int.
				vmp.storageUsed = (int) (summary.getStorage().getCommitted() / 1024 / 1024);
				vmp.storageUseage = Long.valueOf(vmp.storageUsed.intValue() * 100 / vm.totalCapacity.longValue()).intValue();
				vmp.sampleTime = Calendar.getInstance().getTime();

				// Update VM for CPU and memory;
				vm.status = summary.getOverallStatus().value();
				vm.powerStatus = summary.getRuntime().getPowerState().value();
				vm.cpuUsedMHZ = vmp.cpuUsed;
				vm.memoryUsed = vmp.memoryUsed;
				vm.recentTenCpuUsed = StringTools.getRecentTenValues(vm.recentTenCpuUsed, vm.cpuUsedMHZ);
				vm.recentTenMemUsed = StringTools.getRecentTenValues(vm.recentTenMemUsed, vm.memoryUsed);
				
				vm = (VMachine) this.getGeneralService().saveOrUpdate(vm);
				perfs.add(vmp);
			}

			// All samples gathered for this host are stored in one batch call.
			this.getGeneralService().batchUpdate(perfs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds and saves one VHostPerf for a stored host, or returns null when the host has no row
	 * or any step fails. Missing quick-stat values count as 0. Example: 9600 MHz used on 8 cores
	 * at 2400 MHz gives 9600*100/8/2400 = 50, and 32768 MB of 65536 MB gives 50. Counter-based
	 * fields are filled by VMPerformanceParser from a query for the metric names in
	 * MetricHelper.HostPerfMetrics.
	 */
	public VHostPerf collectVMHostPerf(ManagedObjectReference host,
			CouterHelper cache) {
		try {
			HostListSummary summary = (HostListSummary) this
					.getSession().getPropDataObject(host, "summary");
			String name = summary.getConfig().getName();
			VHost vh = this.getGeneralService().findByProperty(
					VHost.class, "name", name);

			if (vh != null) {
				VHostPerf h = new VHostPerf();
				h.hostElementId = vh.elementId;

				h.cpuUsed = summary.getQuickStats().getOverallCpuUsage();
				if(h.cpuUsed == null) {
					h.cpuUsed = 0;
				}
				
				h.memoryUsed = summary.getQuickStats().getOverallMemoryUsage();
				if(h.memoryUsed == null) {
					h.memoryUsed = 0;
				}
				
				
				if(vh.memory == null || vh.memory.intValue() == 0) {
					h.memoryUseage = 0;
				} else {
					h.memoryUseage = (h.memoryUsed.intValue() * 100 / vh.memory.intValue());
				}
				
				if(vh.cpuCoreSpeed == null || vh.cpuCoreSpeed.intValue() == 0) {
					h.cpuUseage = 0;
				} else {
					h.cpuUseage = (h.cpuUsed.intValue() * 100 / vh.cpuCoreNum.intValue() / vh.cpuCoreSpeed.intValue());
				}
				String[] counterNames = MetricHelper.HostPerfMetrics;
				List<PerfMetricId> metrics = cache.buildMetrics(counterNames);
				List<PerfQuerySpec> qSpecs = cache.buildQuerySpec(host, metrics);
				List<PerfEntityMetricBase> retrievedStats = this.getSession()
						.queryPerf(qSpecs);

				Map<String, CouterHelper.CounterItem> vals = cache
						.getCounterValues(retrievedStats);
				VMPerformanceParser vpp = new VMPerformanceParser();
				vpp.parseHostPerformance(h, vals);

				// Reading datastores here also rewrites their rows, and a failure there makes the
				// whole sample return null.
				List<VDataStore> stores = collectHostDatastore(host, vh.elementId);

				Long capacity = 0l;
				Long freespace = 0l;
				for (VDataStore s : stores) {
					if (s.isAccessible) {
						capacity += s.capacity;
						freespace += s.freeSpace;
					}
				}
				// Used storage is the sum of capacity minus free space over accessible stores
				// only.
				h.storageUsed = capacity - freespace;
				if(h.storageUsed == null || vh.storageCapacity == null || vh.storageCapacity.intValue() <= 0) {
					h.storageUseage  = 0;
				} else {
					// Divides by the capacity stored on the host row from an earlier pass, while
					// h.storageCapacity receives this pass's sum just below. For example, 500 used
					// over a stored 800 gives 50000/800 = 62.
					h.storageUseage = Long.valueOf(h.storageUsed.longValue() * 100L / vh.storageCapacity.longValue()).intValue();
				}
				
				h.storageCapacity = capacity;
				h.sampleTime = Calendar.getInstance().getTime();

				h = (VHostPerf) this.getGeneralService().saveOrUpdate(h);
				
				return h;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Prints the full formatted message of each of the session's latest events to standard output;
	 * nothing is stored.
	 */
	public void collectEvents() {
		try {
			List<Event> evnets = this.getSession().getLatestEvents();
			for (Event e : evnets) {
				System.out.println(e.getFullFormattedMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null or empty new list means nothing is deleted, so a collector that failed before finding
	 * anything cannot remove stored rows. The rows that getLostEntities returns are dispatched by
	 * type: data centers, hosts and VMs go to their own methods, and any other entity is deleted
	 * directly.
	 */
	@Override
	public void deleteEntity(List<?> oldList, List<?> nowList) {
		if ((nowList == null) || (nowList.size() == 0)) {
			return;
		} 
		
		List<BaseEntity> losted = getLostEntities(oldList, nowList);
		for(BaseEntity entity : losted) {
			if(entity instanceof DataCenter) {
				deleteDataCenter((DataCenter)entity);
			} else if(entity instanceof VHost){
				deleteHost ((VHost)entity);
			} else if(entity instanceof VMachine) {
				deleteVMachine((VMachine)entity);
			} else {
				deleteEntity(entity);
			}
		}
	}

	/**
	 * Logs the entity's simple class name, then deletes the row.
	 */
	public void deleteEntity(BaseEntity entity) {
		log.info("Auto delete " +  entity.getClass().getSimpleName());
		this.getGeneralService().delete(entity);		
	}
	
	/**
	 * Deletes only the data center row itself; its clusters, pools and folders are not touched
	 * here.
	 */
	public void deleteDataCenter(DataCenter dc) {
		log.info("Auto delete datacenter");
		this.getGeneralService().delete(dc);
	}
	
	public void deleteResourcePool(VResourcePool pool) {
		
	}
	
	public void deleteHost (VHost host) {
		
	}
	
	/**
	 * Prints the VM's elementId, then deletes its row.
	 */
	public void deleteVMachine (VMachine vm) {
		System.out.println("Auto delete vm:" + vm.elementId);
		this.getGeneralService().delete(vm);
	}

	/**
	 * Returns the session ticket, or null when fetching it throws.
	 */
	@Override
	public String getTicket() {
		String ticket = null;
		try {
			ticket = this.getSession().getTicket();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ticket;
	}

}
