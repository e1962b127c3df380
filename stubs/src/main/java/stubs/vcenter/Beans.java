// Stands in for a vCenter server's property values: builds fresh vim25 beans from the inventory's current model on each read.
package stubs.vcenter;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.vim25.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import stubs.vcenter.Inventory.MO;

/**
 * Each call builds the beans anew from the inventory model and sets only the fields written below,
 * whereas a vCenter fills many more; the product info, management address, file sizes and
 * datastore URLs are fixed or made up here rather than read from real hosts.
 */
class Beans {
	static final Object NONE = new Object();

	/** A property by (dotted) path; null when unset; an unknown path is a fault. */
	static Object prop(Inventory inv, MO m, String path) throws InvalidPropertyFaultMsg {
		Object v = raw(inv, m, path);
		int i = path.indexOf('.');
		if (v == NONE && i > 0) {
			v = raw(inv, m, path.substring(0, i));
			v = v == NONE ? v : Inventory.navigate(v, path.substring(i + 1));
		}
		if (v == NONE) {
			throw new InvalidPropertyFaultMsg(path + " is not a property of " + m.type);
		}
		return v;
	}

	private static Object raw(Inventory inv, MO m, String p) {
		if (p.equals("name")) {
			return m.name;
		}
		if (p.equals("parent")) {
			return Inventory.ref(m.parent);
		}
		Object r = Inventory.relation(m, p);
		if (r != NONE) {
			return r;
		}
		switch (m.type + "." + p) {
		case "VirtualMachine.summary":
			return vmSummary(m);
		case "VirtualMachine.config":
			return vmConfig(m);
		case "VirtualMachine.runtime":
			return runtime(m);
		case "VirtualMachine.guest":
			return guest(m);
		case "VirtualMachine.layoutEx":
			VirtualMachineFileLayoutEx l = new VirtualMachineFileLayoutEx();
			l.getFile().addAll(files(m));
			return l;
		case "VirtualMachine.snapshot":
			return snapshots(m);
		case "HostSystem.summary":
			return hostSummary(inv, m);
		case "HostSystem.config":
			HostConfigInfo c = new HostConfigInfo();
			c.setNetwork(network(m));
			c.setStorageDevice(storage(m));
			return c;
		case "Datastore.summary":
			return dsSummary(m);
		case "ResourcePool.summary":
			return poolSummary(m);
		case "ResourcePool.config":
			return poolConfig(m);
		case "Task.info":
			return taskInfo(m);
		case "PerformanceManager.perfCounter":
			return counters(inv);
		// Only the last ten messages are returned, and each event has nothing but
		// fullFormattedMessage set, while a vCenter's events also carry a key, creation time, user
		// and the entities involved.
		case "EventHistoryCollector.latestPage":
			ArrayOfEvent a = new ArrayOfEvent();
			for (String msg : inv.events.subList(Math.max(0, inv.events.size() - 10), inv.events.size())) {
				Event e = new Event();
				e.setFullFormattedMessage(msg);
				a.getEvent().add(e);
			}
			return a;
		}
		return NONE;
	}

	static boolean on(MO vm) {
		return vm.s("power", "poweredOff").equals("poweredOn");
	}

	static boolean toolsOk(MO vm) {
		return on(vm) && vm.d.path("tools").asBoolean();
	}

	static ManagedEntityStatus status(MO m) {
		return ManagedEntityStatus.fromValue(m.s("status", "green"));
	}

	static XMLGregorianCalendar time(String lexical) {
		try {
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(lexical);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static int vmSum(List<MO> vms, String field) {
		int sum = 0;
		for (MO vm : vms) {
			sum += on(vm) ? vm.d.path(field).asInt() : 0;
		}
		return sum;
	}

	private static VirtualMachineSummary vmSummary(MO m) {
		VirtualMachineSummary s = new VirtualMachineSummary();
		VirtualMachineConfigSummary c = new VirtualMachineConfigSummary();
		c.setName(m.name);
		c.setTemplate(m.d.path("template").asBoolean());
		c.setVmPathName(m.s("dir", "") + m.name + ".vmx");
		c.setMemorySizeMB(m.d.path("memMB").asInt());
		c.setNumCpu(m.d.path("cpu").asInt());
		c.setGuestFullName(m.s("os", null));
		s.setConfig(c);
		VirtualMachineStorageSummary st = new VirtualMachineStorageSummary();
		for (VirtualMachineFileLayoutExFileInfo f : files(m)) {
			st.setCommitted(st.getCommitted() + f.getSize());
		}
		s.setStorage(st);
		VirtualMachineGuestSummary g = new VirtualMachineGuestSummary();
		g.setHostName(toolsOk(m) ? m.s("hostName", null) : null);
		s.setGuest(g);
		VirtualMachineQuickStats q = new VirtualMachineQuickStats();
		q.setOverallCpuUsage(on(m) ? m.d.path("cpuUsedMHz").asInt() : 0);
		q.setGuestMemoryUsage(on(m) ? m.d.path("memUsedMB").asInt() : 0);
		q.setUptimeSeconds(on(m) ? (int) ((System.currentTimeMillis() - m.d.path("boot").asLong()) / 1000) : null);
		s.setQuickStats(q);
		s.setRuntime(runtime(m));
		s.setOverallStatus(status(m));
		return s;
	}

	private static VirtualMachineRuntimeInfo runtime(MO m) {
		VirtualMachineRuntimeInfo r = new VirtualMachineRuntimeInfo();
		r.setPowerState(VirtualMachinePowerState.fromValue(m.s("power", "poweredOff")));
		return r;
	}

	private static ResourceAllocationInfo alloc(JsonNode a, int shares) {
		ResourceAllocationInfo r = new ResourceAllocationInfo();
		r.setReservation(a.path("reservation").asLong(0));
		r.setLimit(a.path("limit").asLong(-1));
		r.setExpandableReservation(a.path("expandable").asBoolean(true));
		SharesInfo s = new SharesInfo();
		s.setShares(a.path("shares").asInt(shares));
		s.setLevel(SharesLevel.fromValue(a.path("level").asText("normal")));
		r.setShares(s);
		return r;
	}

	private static VirtualMachineConfigInfo vmConfig(MO m) {
		VirtualMachineConfigInfo c = new VirtualMachineConfigInfo();
		c.setName(m.name);
		c.setTemplate(m.d.path("template").asBoolean());
		c.setGuestFullName(m.s("os", null));
		VirtualHardware h = new VirtualHardware();
		h.setNumCPU(m.d.path("cpu").asInt());
		h.setMemoryMB(m.d.path("memMB").asInt());
		for (JsonNode dk : m.d.path("disks")) {
			VirtualDisk d = new VirtualDisk();
			d.setKey(dk.path("key").asInt());
			d.setControllerKey(dk.path("ctl").asInt());
			d.setUnitNumber(dk.path("unit").asInt());
			d.setCapacityInKB(dk.path("kb").asLong());
			Description desc = new Description();
			desc.setLabel(dk.path("label").asText());
			desc.setSummary(String.format("%,d KB", dk.path("kb").asLong()));
			d.setDeviceInfo(desc);
			VirtualDiskFlatVer2BackingInfo b = new VirtualDiskFlatVer2BackingInfo();
			b.setFileName(dk.path("file").asText());
			b.setDiskMode(dk.path("mode").asText("persistent"));
			b.setSplit(false);
			d.setBacking(b);
			h.getDevice().add(d);
		}
		c.setHardware(h);
		c.setCpuAllocation(alloc(m.d.path("cpuAlloc"), 1000 * h.getNumCPU()));
		c.setMemoryAllocation(alloc(m.d.path("memAlloc"), 10 * h.getMemoryMB()));
		c.setCpuHotAddEnabled(m.d.path("cpuHotAdd").asBoolean());
		c.setMemoryHotAddEnabled(m.d.path("memHotAdd").asBoolean());
		return c;
	}

	private static GuestInfo guest(MO m) {
		GuestInfo g = new GuestInfo();
		g.setGuestOperationsReady(toolsOk(m));
		for (JsonNode gd : toolsOk(m) ? m.d.path("guestDisks") : m.d.path("none")) {
			GuestDiskInfo d = new GuestDiskInfo();
			d.setDiskPath(gd.path("path").asText());
			d.setCapacity(gd.path("gb").asLong() << 30);
			d.setFreeSpace(gd.path("freeGB").asLong() << 30);
			g.getDisk().add(d);
		}
		return g;
	}

	/** The VM's files: configuration, disks, snapshots and, while it runs, its log and swap; a file keeps its key. */
	static List<VirtualMachineFileLayoutExFileInfo> files(MO m) {
		List<VirtualMachineFileLayoutExFileInfo> l = new ArrayList<VirtualMachineFileLayoutExFileInfo>();
		String base = m.s("dir", "") + m.name;
		// The config, nvram, log, descriptor and snapshot files get fixed sizes, and uniqueSize
		// always equals size, while a vCenter reports each file's actual size on the datastore.
		file(l, 0, base + ".vmx", "config", 2984);
		file(l, 1, base + ".nvram", "nvram", 8684);
		if (on(m)) {
			file(l, 2, m.s("dir", "") + "vmware.log", "log", 262144);
			file(l, 3, base + ".vswp", "swap", m.d.path("memMB").asLong() << 20);
		}
		int k = 10;
		for (JsonNode dk : m.d.path("disks")) {
			String f = dk.path("file").asText();
			file(l, k++, f, "diskDescriptor", 553);
			file(l, k++, f.endsWith(".vmdk") ? f.replace(".vmdk", "-flat.vmdk") : f + "-flat", "diskExtent", dk.path("kb").asLong() * 1024);
		}
		for (MO s : m.list("snapshots")) {
			int n = Integer.parseInt(s.id.substring(s.id.indexOf('-') + 1));
			file(l, 1000 + n, base + "-Snapshot" + n + ".vmsn", "snapshotData", 32768);
		}
		return l;
	}

	private static void file(List<VirtualMachineFileLayoutExFileInfo> l, int key, String name, String type, long size) {
		VirtualMachineFileLayoutExFileInfo f = new VirtualMachineFileLayoutExFileInfo();
		f.setKey(key);
		f.setName(name);
		f.setType(type);
		f.setSize(size);
		f.setUniqueSize(size);
		l.add(f);
	}

	private static VirtualMachineSnapshotInfo snapshots(MO m) {
		if (m.list("snapshots").isEmpty()) {
			return null;
		}
		VirtualMachineSnapshotInfo i = new VirtualMachineSnapshotInfo();
		i.getRootSnapshotList().addAll(children(m, null));
		return i;
	}

	private static List<VirtualMachineSnapshotTree> children(MO vm, MO parent) {
		List<VirtualMachineSnapshotTree> l = new ArrayList<VirtualMachineSnapshotTree>();
		for (MO s : vm.list("snapshots")) {
			if (s.one("parentSnapshot") == parent) {
				VirtualMachineSnapshotTree t = new VirtualMachineSnapshotTree();
				t.setSnapshot(Inventory.ref(s));
				t.setVm(Inventory.ref(vm));
				t.setName(s.name);
				t.setDescription(s.s("description", ""));
				t.setCreateTime(time(s.s("created", null)));
				t.getChildSnapshotList().addAll(children(vm, s));
				l.add(t);
			}
		}
		return l;
	}

	private static HostListSummary hostSummary(Inventory inv, MO m) {
		HostListSummary s = new HostListSummary();
		HostConfigSummary c = new HostConfigSummary();
		c.setName(m.name);
		AboutInfo a = new AboutInfo();
		// Every host reports this same product info, while a vCenter reports each host's own
		// product and build.
		a.setFullName("ESXi 6.0.0 build-3620759");
		a.setOsType("vmnix-x86");
		c.setProduct(a);
		s.setConfig(c);
		// Always the loopback address here, while a host's summary in a vCenter names the address
		// of the server that manages it.
		s.setManagementServerIp("127.0.0.1");
		HostHardwareSummary h = new HostHardwareSummary();
		h.setVendor(m.s("vendor", null));
		h.setModel(m.s("model", null));
		h.setCpuModel(m.s("cpuModel", null));
		h.setCpuMhz(m.d.path("mhz").asInt());
		h.setNumCpuPkgs((short) m.d.path("cpuPkgs").asInt());
		h.setNumCpuCores((short) m.d.path("cores").asInt());
		h.setMemorySize(m.d.path("memGB").asLong() << 30);
		s.setHardware(h);
		s.setOverallStatus(status(m));
		HostListSummaryQuickStats q = new HostListSummaryQuickStats();
		q.setOverallCpuUsage(m.d.path("cpuUsedMHz").asInt() + vmSum(m.list("vm"), "cpuUsedMHz"));
		q.setOverallMemoryUsage(m.d.path("memUsedMB").asInt() + vmSum(m.list("vm"), "memUsedMB"));
		s.setQuickStats(q);
		return s;
	}

	private static HostNetworkInfo network(MO m) {
		HostNetworkInfo n = new HostNetworkInfo();
		for (JsonNode p : m.d.path("pnics")) {
			PhysicalNic nic = new PhysicalNic();
			nic.setDevice(p.path("device").asText());
			nic.setMac(p.path("mac").asText());
			nic.setDriver(p.path("driver").asText());
			nic.setWakeOnLanSupported(p.path("wakeOnLan").asBoolean());
			nic.setAutoNegotiateSupported(p.path("autoNegotiate").asBoolean(true));
			nic.setSpec(new PhysicalNicSpec());
			if (p.has("speed")) {
				PhysicalNicLinkInfo li = new PhysicalNicLinkInfo();
				li.setSpeedMb(p.path("speed").asInt());
				li.setDuplex(p.path("duplex").asBoolean());
				nic.getSpec().setLinkSpeed(li);
			}
			n.getPnic().add(nic);
		}
		int used = 0;
		for (JsonNode p : m.d.path("portgroups")) {
			HostPortGroup g = new HostPortGroup();
			HostPortGroupSpec spec = new HostPortGroupSpec();
			spec.setName(p.path("name").asText());
			spec.setVlanId(p.path("vlan").asInt());
			g.setSpec(spec);
			for (MO vm : m.list("vm")) {
				if (on(vm) && spec.getName().equals(vm.s("network", null))) {
					g.getPort().add(new HostPortGroupPort());
					used++;
				}
			}
			HostNetworkTrafficShapingPolicy sh = new HostNetworkTrafficShapingPolicy();
			sh.setEnabled(p.path("shaping").path("enabled").asBoolean());
			sh.setAverageBandwidth(p.path("shaping").path("average").asLong());
			sh.setPeakBandwidth(p.path("shaping").path("peak").asLong());
			sh.setBurstSize(p.path("shaping").path("burst").asLong());
			HostNetworkSecurityPolicy se = new HostNetworkSecurityPolicy();
			se.setAllowPromiscuous(p.path("security").path("promiscuous").asBoolean());
			se.setMacChanges(p.path("security").path("macChanges").asBoolean());
			se.setForgedTransmits(p.path("security").path("forged").asBoolean());
			HostNetworkPolicy pol = new HostNetworkPolicy();
			pol.setShapingPolicy(sh);
			pol.setSecurity(se);
			g.setComputedPolicy(pol);
			n.getPortgroup().add(g);
		}
		for (JsonNode p : m.d.path("vswitches")) {
			HostVirtualSwitch sw = new HostVirtualSwitch();
			sw.setName(p.path("name").asText());
			sw.setNumPorts(p.path("ports").asInt());
			sw.setNumPortsAvailable(sw.getNumPorts() - used);
			used = 0;
			n.getVswitch().add(sw);
		}
		return n;
	}

	private static HostStorageDeviceInfo storage(MO m) {
		HostStorageDeviceInfo s = new HostStorageDeviceInfo();
		for (JsonNode h : m.d.path("hbas")) {
			HostHostBusAdapter a;
			switch (h.path("kind").asText()) {
			case "fc":
				HostFibreChannelHba fc = new HostFibreChannelHba();
				fc.setPortWorldWideName(h.path("wwn").asLong());
				fc.setSpeed(h.path("speed").asLong());
				a = fc;
				break;
			case "iscsi":
				HostInternetScsiHba is = new HostInternetScsiHba();
				is.setIScsiName(h.path("iqn").asText());
				is.setIScsiAlias(h.path("alias").asText());
				a = is;
				break;
			case "block":
				a = new HostBlockHba();
				break;
			default:
				a = new HostParallelScsiHba();
			}
			a.setDevice(h.path("device").asText());
			a.setDriver(h.path("driver").asText());
			a.setModel(h.path("model").asText());
			a.setStatus(h.path("status").asText("online"));
			s.getHostBusAdapter().add(a);
		}
		return s;
	}

	private static DatastoreSummary dsSummary(MO m) {
		DatastoreSummary s = new DatastoreSummary();
		s.setName(m.name);
		// Built from the datastore's name, while a vCenter's VMFS datastore URL names the volume
		// by its UUID.
		s.setUrl("ds:///vmfs/volumes/" + m.name + "/");
		s.setCapacity(m.d.path("capacityGB").asLong() << 30);
		s.setFreeSpace(m.d.path("free").asLong());
		s.setType(m.s("type", "VMFS"));
		s.setMultipleHostAccess(m.list("host").size() > 1);
		s.setAccessible(m.d.path("accessible").asBoolean(true));
		return s;
	}

	static ResourceConfigSpec poolConfig(MO m) {
		ResourceConfigSpec c = new ResourceConfigSpec();
		c.setCpuAllocation(alloc(m.d.path("cpu"), 4000));
		c.setMemoryAllocation(alloc(m.d.path("mem"), 163840));
		return c;
	}

	/** The VMs of a pool and of the pools below it. */
	static List<MO> poolVms(MO p, List<MO> l) {
		l.addAll(p.list("vm"));
		for (MO c : p.list("resourcePool")) {
			poolVms(c, l);
		}
		return l;
	}

	private static ResourcePoolSummary poolSummary(MO m) {
		ResourcePoolSummary s = new ResourcePoolSummary();
		s.setName(m.name);
		ResourceConfigSpec c = poolConfig(m);
		s.setConfig(c);
		List<MO> vms = poolVms(m, new ArrayList<MO>());
		long mhz = 0, bytes = 0;
		for (MO h : m.one("owner").list("host")) {
			mhz += h.d.path("cores").asLong() * h.d.path("mhz").asLong();
			bytes += h.d.path("memGB").asLong() << 30;
		}
		int cfg = 0;
		for (MO vm : vms) {
			cfg += vm.d.path("memMB").asInt();
		}
		ResourcePoolRuntimeInfo r = new ResourcePoolRuntimeInfo();
		ResourcePoolResourceUsage cpu = new ResourcePoolResourceUsage();
		cpu.setOverallUsage(vmSum(vms, "cpuUsedMHz"));
		cpu.setMaxUsage(c.getCpuAllocation().getLimit() >= 0 ? c.getCpuAllocation().getLimit() : mhz);
		ResourcePoolResourceUsage mem = new ResourcePoolResourceUsage();
		mem.setOverallUsage((long) vmSum(vms, "memUsedMB") << 20);
		mem.setMaxUsage(c.getMemoryAllocation().getLimit() >= 0 ? c.getMemoryAllocation().getLimit() << 20 : bytes);
		r.setCpu(cpu);
		r.setMemory(mem);
		r.setOverallStatus(status(m));
		s.setRuntime(r);
		ResourcePoolQuickStats q = new ResourcePoolQuickStats();
		q.setOverallCpuUsage(cpu.getOverallUsage());
		q.setHostMemoryUsage(mem.getOverallUsage() >> 20);
		s.setQuickStats(q);
		s.setConfiguredMemoryMB(cfg);
		return s;
	}

	/**
	 * Only key, name, descriptionId, state and error are set: no entity, queue or start time,
	 * progress or result as a vCenter's TaskInfo has.
	 */
	private static TaskInfo taskInfo(MO m) {
		TaskInfo t = new TaskInfo();
		t.setKey(m.id);
		t.setName(m.name);
		t.setDescriptionId(m.s("descriptionId", null));
		t.setState(TaskInfoState.fromValue(m.s("state", "queued")));
		if (m.d.has("error")) {
			LocalizedMethodFault f = new LocalizedMethodFault();
			f.setLocalizedMessage(m.s("error", null));
			t.setError(f);
		}
		return t;
	}

	private static ArrayOfPerfCounterInfo counters(Inventory inv) {
		ArrayOfPerfCounterInfo a = new ArrayOfPerfCounterInfo();
		for (Iterator<Map.Entry<String, JsonNode>> it = inv.data.path("counters").fields(); it.hasNext();) {
			Map.Entry<String, JsonNode> e = it.next();
			String[] n = e.getKey().split("\\.");
			// Only the group and name keys and the rollup type are set, without the labels, unit,
			// level and stats type a vCenter gives each counter.
			PerfCounterInfo c = new PerfCounterInfo();
			c.setKey(e.getValue().asInt());
			c.setGroupInfo(new ElementDescription());
			c.getGroupInfo().setKey(n[0]);
			c.setNameInfo(new ElementDescription());
			c.getNameInfo().setKey(n[1]);
			c.setRollupType(PerfSummaryType.fromValue(n[2]));
			a.getPerfCounterInfo().add(c);
		}
		return a;
	}
}
