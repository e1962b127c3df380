// Stands in for a vCenter server's web service port: the operations the agent calls, run on the in-process inventory.
package stubs.vcenter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.vim25.*;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.EndpointReference;

import stubs.vcenter.Inventory.MO;

public class VcenterPort implements VimPortType, BindingProvider {
	/** A task's work on its entity: null when it succeeded, else the error message. */
	private interface Op {
		String run(MO e, Inventory i) throws Exception;
	}

	private final Map<String, Object> requestContext = new HashMap<String, Object>();
	private final Map<String, Object> responseContext = new HashMap<String, Object>();
	private boolean loggedIn;

	@Override
	public Map<String, Object> getRequestContext() {
		return requestContext;
	}

	@Override
	public Map<String, Object> getResponseContext() {
		return responseContext;
	}

	/**
	 * Gives null in this stub, where a JAX-WS port proxy returns its binding.
	 */
	@Override
	public Binding getBinding() {
		return null;
	}

	/**
	 * Both getEndpointReference methods give null here, where a JAX-WS port proxy returns its
	 * endpoint reference.
	 */
	@Override
	public EndpointReference getEndpointReference() {
		return null;
	}

	@Override
	public <T extends EndpointReference> T getEndpointReference(Class<T> clazz) {
		return null;
	}

	private Inventory inv() throws RuntimeFaultFaultMsg {
		if (!loggedIn) {
			throw new RuntimeFaultFaultMsg("The session is not authenticated.");
		}
		return Inventory.get();
	}

	private static ManagedObjectReference mor(String type, String value) {
		ManagedObjectReference r = new ManagedObjectReference();
		r.setType(type);
		r.setValue(value);
		return r;
	}

	@Override
	public ServiceContent retrieveServiceContent(ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
		synchronized (Inventory.class) {
			Inventory i = Inventory.get();
			ServiceContent sc = new ServiceContent();
			AboutInfo a = new AboutInfo();
			a.setFullName(i.data.path("about").path("fullName").asText());
			a.setVersion(i.data.path("about").path("version").asText());
			a.setApiVersion(i.data.path("about").path("apiVersion").asText());
			a.setOsType(i.data.path("about").path("osType").asText());
			sc.setAbout(a);
			sc.setRootFolder(Inventory.ref(i.root));
			sc.setPropertyCollector(mor("PropertyCollector", "propertyCollector"));
			sc.setSessionManager(mor("SessionManager", "SessionManager"));
			sc.setSearchIndex(mor("SearchIndex", "SearchIndex"));
			sc.setPerfManager(Inventory.ref(i.perfMgr));
			sc.setEventManager(mor("EventManager", "EventManager"));
			sc.setVirtualDiskManager(mor("VirtualDiskManager", "virtualDiskManager"));
			sc.setGuestOperationsManager(Inventory.ref(i.guestOps));
			return sc;
		}
	}

	@Override
	public void login(ManagedObjectReference _this, String userName, String password, String locale) throws InvalidLoginFaultMsg {
		JsonNode d = Inventory.get().data;
		if (!d.path("user").asText().equals(userName) || !d.path("password").asText().equals(password)) {
			throw new InvalidLoginFaultMsg("Cannot complete login due to an incorrect user name or password.");
		}
		loggedIn = true;
	}

	@Override
	public void logout(ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
		inv();
		loggedIn = false;
	}

	@Override
	public String acquireCloneTicket(ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
		inv();
		return "cst-VCT-" + UUID.randomUUID();
	}

	@Override
	public ManagedObjectReference findByInventoryPath(ManagedObjectReference _this, String inventoryPath) throws RuntimeFaultFaultMsg {
		synchronized (Inventory.class) {
			Inventory i = inv();
			MO m = i.root;
			for (String seg : inventoryPath.split("/")) {
				MO next = null;
				for (MO c : seg.isEmpty() ? List.of(m) : i.pathChildren(m)) {
					next = c.name.equals(seg) || seg.isEmpty() ? c : next;
				}
				if (next == null) {
					return null;
				}
				m = next;
			}
			return Inventory.ref(m);
		}
	}

	@Override
	public List<ObjectContent> retrieveProperties(ManagedObjectReference _this, List<PropertyFilterSpec> specSet)
			throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		synchronized (Inventory.class) {
			return inv().retrieve(specSet);
		}
	}

	/**
	 * The options are ignored, so every matching object comes back in one result with no token. A
	 * vCenter server pages by maxObjects and hands back a token for ContinueRetrievePropertiesEx.
	 */
	@Override
	public RetrieveResult retrievePropertiesEx(ManagedObjectReference _this, List<PropertyFilterSpec> specSet, RetrieveOptions options)
			throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		RetrieveResult r = new RetrieveResult();
		r.getObjects().addAll(retrieveProperties(_this, specSet));
		return r;
	}

	/** Counter key to "group.name.rollup". */
	private static String counterName(Inventory i, int key) {
		for (Iterator<Map.Entry<String, JsonNode>> it = i.data.path("counters").fields(); it.hasNext();) {
			Map.Entry<String, JsonNode> e = it.next();
			if (e.getValue().asInt() == key) {
				return e.getKey();
			}
		}
		return "";
	}

	/**
	 * Only the counters and instances are read from each spec; start time, end time and interval
	 * are ignored. The result carries no entity and no sampleInfo timestamps, both of which a
	 * vCenter server fills in.
	 */
	@Override
	public List<PerfEntityMetricBase> queryPerf(ManagedObjectReference _this, List<PerfQuerySpec> querySpec) throws RuntimeFaultFaultMsg {
		synchronized (Inventory.class) {
			Inventory i = inv();
			List<PerfEntityMetricBase> l = new ArrayList<PerfEntityMetricBase>();
			for (PerfQuerySpec q : querySpec) {
				JsonNode samples = i.data.path("perf").path(i.mo(q.getEntity()).name);
				PerfEntityMetric pem = new PerfEntityMetric();
				List<PerfMetricId> ids = q.getMetricId().isEmpty() ? queryAvailablePerfMetric(_this, q.getEntity(), null, null, null) : q.getMetricId();
				for (PerfMetricId id : ids) {
					for (Iterator<Map.Entry<String, JsonNode>> it = samples.path(counterName(i, id.getCounterId())).fields(); it.hasNext();) {
						Map.Entry<String, JsonNode> e = it.next();
						if ("*".equals(id.getInstance()) || e.getKey().equals(String.valueOf(id.getInstance()))) {
							PerfMetricIntSeries s = new PerfMetricIntSeries();
							s.setId(new PerfMetricId());
							s.getId().setCounterId(id.getCounterId());
							s.getId().setInstance(e.getKey());
							int max = q.getMaxSample() == null ? e.getValue().size() : q.getMaxSample();
							for (int k = Math.max(0, e.getValue().size() - max); k < e.getValue().size(); k++) {
								s.getValue().add(e.getValue().get(k).asLong());
							}
							pem.getValue().add(s);
						}
					}
				}
				l.add(pem);
			}
			return l;
		}
	}

	/**
	 * Begin time, end time and interval are ignored, whereas a vCenter server limits the list to
	 * them.
	 */
	@Override
	public List<PerfMetricId> queryAvailablePerfMetric(ManagedObjectReference _this, ManagedObjectReference entity,
			XMLGregorianCalendar beginTime, XMLGregorianCalendar endTime, Integer intervalId) throws RuntimeFaultFaultMsg {
		synchronized (Inventory.class) {
			Inventory i = inv();
			List<PerfMetricId> l = new ArrayList<PerfMetricId>();
			for (Iterator<Map.Entry<String, JsonNode>> it = i.data.path("perf").path(i.mo(entity).name).fields(); it.hasNext();) {
				Map.Entry<String, JsonNode> e = it.next();
				for (Iterator<String> in = e.getValue().fieldNames(); in.hasNext();) {
					PerfMetricId id = new PerfMetricId();
					id.setCounterId(i.data.path("counters").path(e.getKey()).asInt());
					id.setInstance(in.next());
					l.add(id);
				}
			}
			return l;
		}
	}

	/**
	 * Only checks that the entity exists and returns an empty summary. A vCenter server fills in
	 * the entity, whether current and summary statistics are supported, and the refresh rate.
	 */
	@Override
	public PerfProviderSummary queryPerfProviderSummary(ManagedObjectReference _this, ManagedObjectReference entity) throws RuntimeFaultFaultMsg {
		synchronized (Inventory.class) {
			inv().mo(entity);
			return new PerfProviderSummary();
		}
	}

	/**
	 * The filter is ignored, whereas on a vCenter server it selects which events the collector
	 * returns.
	 */
	@Override
	public ManagedObjectReference createCollectorForEvents(ManagedObjectReference _this, EventFilterSpec filter) throws RuntimeFaultFaultMsg {
		synchronized (Inventory.class) {
			return Inventory.ref(inv().add("EventHistoryCollector", "session[" + UUID.randomUUID() + "]EventHistoryCollector", "", null, null));
		}
	}

	@Override
	public void destroyCollector(ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
		synchronized (Inventory.class) {
			inv().byId.remove(inv().mo(_this).id);
		}
	}

	/** Runs an operation as a task on the entity; the task records its outcome and an event. */
	private ManagedObjectReference task(ManagedObjectReference target, String name, String descId, Op op) throws RuntimeFaultFaultMsg {
		synchronized (Inventory.class) {
			Inventory i = inv();
			MO e = target == null ? null : i.mo(target);
			String err;
			try {
				err = op.run(e, i);
			} catch (Exception ex) {
				err = ex.getMessage();
			}
			MO t = i.add("Task", "task-", name, null, null);
			t.d.put("descriptionId", descId).put("state", err == null ? "success" : "error");
			if (err != null) {
				t.d.put("error", err);
			}
			i.events.add("Task: " + descId + (e == null ? "" : " on " + e.name) + (err == null ? " completed" : " failed: " + err));
			return Inventory.ref(t);
		}
	}

	private static String state(MO vm) {
		if (vm.d.path("template").asBoolean()) {
			return "The operation is not supported on the object.";
		}
		String p = vm.s("power", "poweredOff");
		return "The attempted operation cannot be performed in the current state ("
				+ (p.equals("poweredOn") ? "Powered on" : p.equals("suspended") ? "Suspended" : "Powered off") + ").";
	}

	private static String power(MO vm, String from, String to) {
		if (vm.d.path("template").asBoolean() || !from.contains(vm.s("power", "poweredOff"))) {
			return state(vm);
		}
		vm.d.put("power", to).put("boot", System.currentTimeMillis());
		return null;
	}

	/**
	 * The host argument is ignored, whereas on a vCenter server it picks the host to power the VM
	 * on.
	 */
	@Override
	public ManagedObjectReference powerOnVMTask(ManagedObjectReference _this, ManagedObjectReference host) throws RuntimeFaultFaultMsg {
		return task(_this, "PowerOnVM_Task", "VirtualMachine.powerOn", (e, i) -> power(e, "poweredOff suspended", "poweredOn"));
	}

	@Override
	public ManagedObjectReference powerOffVMTask(ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
		return task(_this, "PowerOffVM_Task", "VirtualMachine.powerOff", (e, i) -> power(e, "poweredOn suspended", "poweredOff"));
	}

	@Override
	public ManagedObjectReference suspendVMTask(ManagedObjectReference _this) throws RuntimeFaultFaultMsg {
		return task(_this, "SuspendVM_Task", "VirtualMachine.suspend", (e, i) -> power(e, "poweredOn", "suspended"));
	}

	@Override
	public void rebootGuest(ManagedObjectReference _this) throws InvalidStateFaultMsg, RuntimeFaultFaultMsg {
		synchronized (Inventory.class) {
			Inventory i = inv();
			MO vm = i.mo(_this);
			if (!Beans.on(vm) || !vm.d.path("tools").asBoolean()) {
				throw new InvalidStateFaultMsg(Beans.on(vm) ? "The guest tools are not running in " + vm.name : state(vm));
			}
			vm.d.put("boot", System.currentTimeMillis());
			i.events.add("Guest OS reboot for " + vm.name + " on " + vm.one("host").name);
		}
	}

	private static String takeSpace(MO ds, long bytes) {
		if (ds == null || ds.d.path("free").asLong() < bytes) {
			return "Insufficient disk space on datastore '" + (ds == null ? "" : ds.name) + "'.";
		}
		ds.d.put("free", ds.d.path("free").asLong() - bytes);
		return null;
	}

	/**
	 * Of the clone spec, only the location's pool and the template and powerOn flags are read. The
	 * clone always lands on the source VM's first datastore, on its own host or the pool's first
	 * host. A vCenter server honours the location's datastore and host and the rest of the spec.
	 */
	@Override
	public ManagedObjectReference cloneVMTask(ManagedObjectReference _this, ManagedObjectReference folder, String name,
			VirtualMachineCloneSpec spec) throws RuntimeFaultFaultMsg {
		return task(_this, "CloneVM_Task", "VirtualMachine.clone", (e, i) -> {
			MO f = i.mo(folder);
			MO pool = spec.getLocation() != null && spec.getLocation().getPool() != null ? i.mo(spec.getLocation().getPool()) : e.one("resourcePool");
			if (name == null || name.trim().isEmpty() || name.length() > 80) {
				return "The name '" + name + "' is invalid.";
			}
			if (i.find("VirtualMachine", name, null) != null) {
				return "The name '" + name + "' already exists.";
			}
			if (!f.type.equals("Folder") || pool == null || !pool.type.equals("ResourcePool")) {
				return "A specified parameter was not correct: folder or pool";
			}
			List<MO> hosts = pool.one("owner").list("host");
			MO host = hosts.contains(e.one("host")) ? e.one("host") : hosts.get(0);
			MO ds = e.list("datastore").get(0);
			if (!host.list("datastore").contains(ds)) {
				return "Datastore '" + ds.name + "' is not accessible from host " + host.name + ".";
			}
			ObjectNode d = e.d.deepCopy();
			d.put("name", name).put("template", spec.isTemplate()).put("power", "poweredOff");
			long bytes = 0;
			for (JsonNode dk : d.path("disks")) {
				bytes += dk.path("kb").asLong() * 1024;
			}
			String err = takeSpace(ds, bytes);
			if (err == null) {
				MO vm = i.vm(d, f, spec.isTemplate() ? null : pool, host, ds);
				return spec.isPowerOn() ? power(vm, "poweredOff", "poweredOn") : null;
			}
			return err;
		});
	}

	/**
	 * Only the CPU count, memory and added virtual disks are applied; any other device change is
	 * refused and other spec fields are ignored. A vCenter server accepts the full range of
	 * configuration changes.
	 */
	@Override
	public ManagedObjectReference reconfigVMTask(ManagedObjectReference _this, VirtualMachineConfigSpec spec) throws RuntimeFaultFaultMsg {
		return task(_this, "ReconfigVM_Task", "VirtualMachine.reconfigure", (e, i) -> {
			boolean on = Beans.on(e);
			Integer cpu = spec.getNumCPUs();
			Long mem = spec.getMemoryMB();
			if (cpu != null && cpu != e.d.path("cpu").asInt()) {
				if (cpu < 1 || cpu > 64 || spec.getNumCoresPerSocket() != null && cpu % spec.getNumCoresPerSocket() != 0) {
					return "Invalid number of virtual CPUs: " + cpu;
				}
				if (on && (!e.d.path("cpuHotAdd").asBoolean() || cpu < e.d.path("cpu").asInt())) {
					return "CPU hot plug is not supported for this virtual machine.";
				}
			}
			if (mem != null && mem != e.d.path("memMB").asLong()) {
				if (mem < 4 || mem % 4 != 0) {
					return "Memory size " + mem + " MB is not a multiple of 4 MB.";
				}
				if (on && (!e.d.path("memHotAdd").asBoolean() || mem < e.d.path("memMB").asLong())) {
					return "Memory hot plug is not supported for this virtual machine.";
				}
			}
			List<ObjectNode> added = new ArrayList<ObjectNode>();
			int keys = 2000 + e.d.withArray("disks").size() + 100;
			for (VirtualDeviceConfigSpec dc : spec.getDeviceChange()) {
				if (dc.getOperation() != VirtualDeviceConfigSpecOperation.ADD || !(dc.getDevice() instanceof VirtualDisk)) {
					return "Device change not supported: " + dc.getOperation();
				}
				VirtualDisk vd = (VirtualDisk) dc.getDevice();
				String file = vd.getBacking() instanceof VirtualDeviceFileBackingInfo ? ((VirtualDeviceFileBackingInfo) vd.getBacking()).getFileName() : null;
				for (JsonNode dk : e.d.path("disks")) {
					if (dk.path("ctl").asInt() == vd.getControllerKey() && dk.path("unit").asInt() == vd.getUnitNumber()) {
						return "The unit number " + vd.getUnitNumber() + " of controller " + vd.getControllerKey() + " is already in use.";
					}
				}
				if (vd.getCapacityInKB() <= 0 || file == null || !file.matches("\\[[^\\]]+\\] .+")) {
					return "Invalid disk: capacity " + vd.getCapacityInKB() + " KB, file " + file;
				}
				if (dc.getFileOperation() == VirtualDeviceConfigSpecFileOperation.CREATE) {
					String err = takeSpace(i.find("Datastore", file.substring(1, file.indexOf(']')), null), vd.getCapacityInKB() * 1024);
					if (err != null) {
						return err;
					}
				}
				ObjectNode n = e.d.objectNode().put("label", "Hard disk " + (e.d.withArray("disks").size() + added.size() + 1))
						.put("key", keys++).put("ctl", vd.getControllerKey()).put("unit", vd.getUnitNumber())
						.put("kb", vd.getCapacityInKB()).put("file", file);
				if (vd.getBacking() instanceof VirtualDiskFlatVer2BackingInfo) {
					n.put("mode", ((VirtualDiskFlatVer2BackingInfo) vd.getBacking()).getDiskMode());
				}
				added.add(n);
			}
			if (cpu != null) {
				e.d.put("cpu", cpu);
			}
			if (mem != null) {
				e.d.put("memMB", mem);
			}
			e.d.withArray("disks").addAll(added);
			return null;
		});
	}

	/**
	 * The quiesce flag is ignored; the memory flag only records the power state that a revert
	 * restores.
	 */
	@Override
	public ManagedObjectReference createSnapshotTask(ManagedObjectReference _this, String name, String description, boolean memory,
			boolean quiesce) throws RuntimeFaultFaultMsg {
		return task(_this, "CreateSnapshot_Task", "VirtualMachine.createSnapshot", (e, i) -> {
			if (e.d.path("template").asBoolean() || name == null || name.isEmpty()) {
				return e.d.path("template").asBoolean() ? state(e) : "The name '" + name + "' is invalid.";
			}
			i.snapshot(e, name, description == null ? "" : description, Instant.now().toString(), e.one("currentSnapshot"))
					.d.put("power", memory && Beans.on(e) ? "poweredOn" : "poweredOff");
			return null;
		});
	}

	/** Removes a snapshot (with its subtree, or handing its children to its parent). */
	private static void remove(Inventory i, MO s, boolean children) {
		MO vm = s.one("vm");
		for (MO c : new ArrayList<MO>(vm.list("snapshots"))) {
			if (c.one("parentSnapshot") == s) {
				if (children) {
					remove(i, c, true);
				} else {
					c.rel.put("parentSnapshot", s.one("parentSnapshot"));
				}
			}
		}
		vm.list("snapshots").remove(s);
		i.byId.remove(s.id);
		if (vm.one("currentSnapshot") == s) {
			vm.rel.put("currentSnapshot", s.one("parentSnapshot"));
		}
	}

	@Override
	public ManagedObjectReference removeSnapshotTask(ManagedObjectReference _this, boolean removeChildren, Boolean consolidate)
			throws RuntimeFaultFaultMsg {
		return task(_this, "RemoveSnapshot_Task", "vm.Snapshot.remove", (e, i) -> {
			remove(i, e, removeChildren);
			return null;
		});
	}

	@Override
	public ManagedObjectReference removeAllSnapshotsTask(ManagedObjectReference _this, Boolean consolidate) throws RuntimeFaultFaultMsg {
		return task(_this, "RemoveAllSnapshots_Task", "VirtualMachine.removeAllSnapshots", (e, i) -> {
			for (MO s : new ArrayList<MO>(e.list("snapshots"))) {
				remove(i, s, false);
			}
			return null;
		});
	}

	@Override
	public ManagedObjectReference revertToSnapshotTask(ManagedObjectReference _this, ManagedObjectReference host, Boolean suppressPowerOn)
			throws RuntimeFaultFaultMsg {
		return task(_this, "RevertToSnapshot_Task", "vm.Snapshot.revert", (s, i) -> {
			MO vm = s.one("vm");
			boolean on = s.s("power", "poweredOff").equals("poweredOn") && !Boolean.TRUE.equals(suppressPowerOn);
			vm.d.put("cpu", s.d.path("cpu").asInt()).put("memMB", s.d.path("memMB").asInt()).put("power", on ? "poweredOn" : "poweredOff")
					.put("boot", System.currentTimeMillis());
			vm.rel.put("currentSnapshot", s);
			return null;
		});
	}

	@Override
	public void renameSnapshot(ManagedObjectReference _this, String name, String description) throws InvalidNameFaultMsg, RuntimeFaultFaultMsg {
		synchronized (Inventory.class) {
			MO s = inv().mo(_this);
			if (name != null && name.trim().isEmpty()) {
				throw new InvalidNameFaultMsg("The name '" + name + "' is invalid.");
			}
			s.name = name == null ? s.name : name;
			if (description != null) {
				s.d.put("description", description);
			}
		}
	}

	/** Stores the set fields of an allocation into the pool's model. */
	private static void alloc(ObjectNode n, ResourceAllocationInfo a) {
		if (a == null) {
			return;
		}
		if (a.getReservation() != null) {
			n.put("reservation", a.getReservation());
		}
		if (a.getLimit() != null) {
			n.put("limit", a.getLimit());
		}
		if (a.isExpandableReservation() != null) {
			n.put("expandable", a.isExpandableReservation());
		}
		if (a.getShares() != null && a.getShares().getLevel() != null) {
			n.put("level", a.getShares().getLevel().value());
			n.remove("shares");
			if (a.getShares().getLevel().value().equals("custom")) {
				n.put("shares", a.getShares().getShares());
			}
		}
	}

	/** A reservation within its limit; the children's reservations within a fixed (not expandable) parent's. */
	private static void check(MO parent, MO self, ResourceConfigSpec spec) throws InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg {
		for (String k : new String[] { "cpu", "mem" }) {
			ResourceAllocationInfo a = k.equals("cpu") ? spec.getCpuAllocation() : spec.getMemoryAllocation();
			long res = a == null || a.getReservation() == null ? 0 : a.getReservation();
			if (a != null && a.getLimit() != null && a.getLimit() >= 0 && res > a.getLimit()) {
				throw new RuntimeFaultFaultMsg("A specified parameter was not correct: " + k + " reservation " + res + " exceeds limit " + a.getLimit());
			}
			for (MO c : parent.list("resourcePool")) {
				res += c == self ? 0 : c.d.path(k).path("reservation").asLong();
			}
			JsonNode p = parent.d.path(k);
			if (parent.parent != parent.one("owner") && !p.path("expandable").asBoolean(true) && res > p.path("reservation").asLong()) {
				throw new InsufficientResourcesFaultFaultMsg("The available " + k + " resources in the parent resource pool are insufficient for the operation.");
			}
		}
	}

	@Override
	public ManagedObjectReference createResourcePool(ManagedObjectReference _this, String name, ResourceConfigSpec spec)
			throws DuplicateNameFaultMsg, InsufficientResourcesFaultFaultMsg, InvalidNameFaultMsg, RuntimeFaultFaultMsg {
		synchronized (Inventory.class) {
			Inventory i = inv();
			MO parent = i.mo(_this);
			if (!parent.type.equals("ResourcePool")) {
				throw new RuntimeFaultFaultMsg("A specified parameter was not correct: parent");
			}
			if (name == null || name.trim().isEmpty() || name.length() > 80) {
				throw new InvalidNameFaultMsg("The name '" + name + "' is invalid.");
			}
			for (MO c : parent.list("resourcePool")) {
				if (c.name.equals(name)) {
					throw new DuplicateNameFaultMsg("The name '" + name + "' already exists.");
				}
			}
			check(parent, null, spec);
			MO p = i.pool(parent, name, parent.one("owner"));
			alloc(p.d.withObject("/cpu"), spec.getCpuAllocation());
			alloc(p.d.withObject("/mem"), spec.getMemoryAllocation());
			i.events.add("Created resource pool " + name + " in compute-resource " + parent.one("owner").name);
			return Inventory.ref(p);
		}
	}

	@Override
	public void updateConfig(ManagedObjectReference _this, String name, ResourceConfigSpec config)
			throws InsufficientResourcesFaultFaultMsg, RuntimeFaultFaultMsg {
		synchronized (Inventory.class) {
			Inventory i = inv();
			MO p = i.mo(_this);
			if (!p.type.equals("ResourcePool") || p.parent == p.one("owner") && config != null) {
				throw new RuntimeFaultFaultMsg("A specified parameter was not correct: " + p.name);
			}
			for (MO c : name == null || p.parent.rel.get("resourcePool") instanceof MO ? List.<MO>of() : p.parent.list("resourcePool")) {
				if (c != p && c.name.equals(name)) {
					throw new RuntimeFaultFaultMsg("The name '" + name + "' already exists.");
				}
			}
			if (config != null) {
				check(p.parent, p, config);
				alloc(p.d.withObject("/cpu"), config.getCpuAllocation());
				alloc(p.d.withObject("/mem"), config.getMemoryAllocation());
			}
			p.name = name == null ? p.name : name;
			i.events.add("Updated configuration of resource pool " + p.name);
		}
	}

	/**
	 * The eagerZero flag is ignored, whereas a vCenter server zeroes the added space eagerly when
	 * it is true.
	 */
	@Override
	public ManagedObjectReference extendVirtualDiskTask(ManagedObjectReference _this, String name, ManagedObjectReference datacenter,
			long newCapacityKb, Boolean eagerZero) throws RuntimeFaultFaultMsg {
		return task(datacenter, "ExtendVirtualDisk_Task", "VirtualDiskManager.extendVirtualDisk", (dc, i) -> {
			for (MO vm : new ArrayList<MO>(i.byId.values())) {
				for (JsonNode dk : vm.type.equals("VirtualMachine") && (dc == null || Inventory.under(vm, dc)) ? vm.d.path("disks") : vm.d.path("none")) {
					if (dk.path("file").asText().equals(name)) {
						long old = dk.path("kb").asLong();
						String err = Beans.on(vm) ? "Unable to access file " + name + " since it is locked"
								: newCapacityKb < old ? "The new capacity " + newCapacityKb + " KB is smaller than the current " + old + " KB."
										: takeSpace(vm.list("datastore").get(0), (newCapacityKb - old) * 1024);
						if (err == null) {
							((ObjectNode) dk).put("kb", newCapacityKb);
						}
						return err;
					}
				}
			}
			return "File " + name + " was not found";
		});
	}

	/** The VM of a guest operation: running, with its tools, and the guest credentials right. */
	private MO guestVm(ManagedObjectReference vm, NamePasswordAuthentication auth) throws InvalidStateFaultMsg, GuestOperationsFaultFaultMsg,
			RuntimeFaultFaultMsg {
		Inventory i = inv();
		MO e = i.mo(vm);
		if (!Beans.on(e)) {
			throw new InvalidStateFaultMsg(state(e));
		}
		if (!Beans.toolsOk(e)) {
			throw new GuestOperationsFaultFaultMsg("Guest operations are not available: the guest tools are not running.");
		}
		if (auth == null || !i.data.path("guestUser").asText().equals(auth.getUsername())
				|| !i.data.path("guestPassword").asText().equals(auth.getPassword())) {
			throw new GuestOperationsFaultFaultMsg("Failed to authenticate with the guest operating system using the supplied credentials.");
		}
		return e;
	}

	@Override
	public GuestListFileInfo listFilesInGuest(ManagedObjectReference _this, ManagedObjectReference vm, NamePasswordAuthentication auth,
			String filePath, Integer index, Integer maxResults, String matchPattern)
			throws FileFaultFaultMsg, GuestOperationsFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
		synchronized (Inventory.class) {
			GuestListFileInfo l = new GuestListFileInfo();
			l.getFiles().addAll(Inventory.get().guest.list(guestVm(vm, auth), filePath, index, maxResults, matchPattern));
			return l;
		}
	}

	@Override
	public void makeDirectoryInGuest(ManagedObjectReference _this, ManagedObjectReference vm, NamePasswordAuthentication auth,
			String directoryPath, boolean createParentDirectories)
			throws FileFaultFaultMsg, GuestOperationsFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
		synchronized (Inventory.class) {
			Inventory.get().guest.mkdir(guestVm(vm, auth), directoryPath, createParentDirectories);
		}
	}

	/**
	 * The file attributes and the declared fileSize are ignored.
	 */
	@Override
	public String initiateFileTransferToGuest(ManagedObjectReference _this, ManagedObjectReference vm, NamePasswordAuthentication auth,
			String guestFilePath, GuestFileAttributes fileAttributes, long fileSize, boolean overwrite)
			throws FileFaultFaultMsg, GuestOperationsFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
		synchronized (Inventory.class) {
			try {
				return Inventory.get().guest.upload(guestVm(vm, auth), guestFilePath, overwrite);
			} catch (IOException e) {
				throw new RuntimeFaultFaultMsg(e.toString());
			}
		}
	}

	/**
	 * Program arguments and environment variables in the spec are ignored, whereas a vCenter
	 * server passes them to the started program.
	 */
	@Override
	public long startProgramInGuest(ManagedObjectReference _this, ManagedObjectReference vm, NamePasswordAuthentication auth,
			GuestProgramSpec spec) throws FileFaultFaultMsg, GuestOperationsFaultFaultMsg, InvalidStateFaultMsg, RuntimeFaultFaultMsg {
		synchronized (Inventory.class) {
			MO e = guestVm(vm, auth);
			long pid = Inventory.get().guest.start(e, spec.getProgramPath(), spec.getWorkingDirectory());
			Inventory.get().events.add("Guest process " + pid + " started in " + e.name + ": " + spec.getProgramPath());
			return pid;
		}
	}
}
