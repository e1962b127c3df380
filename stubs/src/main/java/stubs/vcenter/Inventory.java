// Stands in for a vCenter server's inventory and property collector: one per process, loaded from vcenter.json.
package stubs.vcenter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.vim25.*;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.StubData;

public class Inventory {
	/** A managed object: its plain model d (from the JSON, changed by operations) and its links. */
	static class MO {
		final String id, type;
		String name;
		MO parent;
		final ObjectNode d;
		final Map<String, Object> rel = new HashMap<String, Object>();

		MO(String id, String type, String name, MO parent, ObjectNode d) {
			this.id = id;
			this.type = type;
			this.name = name;
			this.parent = parent;
			this.d = d;
		}

		@SuppressWarnings("unchecked")
		List<MO> list(String k) {
			return (List<MO>) rel.computeIfAbsent(k, x -> new ArrayList<MO>());
		}

		MO one(String k) {
			return (MO) rel.get(k);
		}

		String s(String k, String def) {
			return d.path(k).asText(def);
		}
	}

	static final Map<String, String[]> LISTS = Map.of("Folder", new String[] { "childEntity" },
			"ClusterComputeResource", new String[] { "host", "datastore" }, "ComputeResource", new String[] { "host", "datastore" },
			"ResourcePool", new String[] { "resourcePool", "vm" }, "HostSystem", new String[] { "vm", "datastore" },
			"Datastore", new String[] { "vm", "host" }, "Datacenter", new String[] { "datastore" },
			"VirtualMachine", new String[] { "datastore" });

	static final Set<String> RELATIONS = Set.of("childEntity", "vmFolder", "hostFolder", "datastoreFolder", "networkFolder", "host",
			"resourcePool", "vm", "datastore", "owner", "currentSnapshot", "parentSnapshot");

	private static Inventory inv;

	static synchronized Inventory get() {
		if (inv == null) {
			inv = new Inventory(StubData.read("vcenter.json"));
		}
		return inv;
	}

	/** Replaces this process's inventory, e.g. by a changed copy of vcenter.json. */
	public static synchronized void load(JsonNode data) {
		inv = new Inventory(data);
	}

	final JsonNode data;
	final Map<String, MO> byId = new LinkedHashMap<String, MO>();
	final List<String> events = new ArrayList<String>();
	final MO root, perfMgr, guestOps;
	final Guest guest = new Guest();
	private int seq = 0;

	Inventory(JsonNode data) {
		this.data = data;
		root = add("Folder", "group-d", "Datacenters", null, null);
		perfMgr = add("PerformanceManager", "PerfMgr", "PerfMgr", null, null);
		guestOps = add("GuestOperationsManager", "guestOperationsManager", "guestOperationsManager", null, null);
		guestOps.rel.put("fileManager", add("GuestFileManager", "guestOperationsFileManager", "", null, null));
		guestOps.rel.put("processManager", add("GuestProcessManager", "guestOperationsProcessManager", "", null, null));
		for (JsonNode e : data.path("events")) {
			events.add(e.path("message").asText());
		}
		for (JsonNode dcj : data.path("datacenters")) {
			MO dc = child("Datacenter", "datacenter-", dcj.path("name").asText(), root, dcj);
			for (String[] f : new String[][] { { "vmFolder", "vm", "v" }, { "hostFolder", "host", "h" },
					{ "datastoreFolder", "datastore", "s" }, { "networkFolder", "network", "n" } }) {
				dc.rel.put(f[0], add("Folder", "group-" + f[2], f[1], dc, null));
			}
			for (JsonNode ds : dcj.path("datastores")) {
				MO m = child("Datastore", "datastore-", ds.path("name").asText(), dc.one("datastoreFolder"), ds);
				m.d.put("free", ds.path("freeGB").asLong() << 30);
				dc.list("datastore").add(m);
			}
			folders(dcj.path("folders"), dc.one("vmFolder"));
			folders(dcj.path("hostFolders"), dc.one("hostFolder"));
			for (JsonNode cl : dcj.path("clusters")) {
				MO cr = child("ClusterComputeResource", "domain-c", cl.path("name").asText(), dc.one("hostFolder"), cl);
				for (JsonNode h : cl.path("hosts")) {
					host(cr, h.asText());
				}
				pools(cl.path("pools"), pool(cr, "Resources", cr));
			}
			for (JsonNode sa : dcj.path("standalone")) {
				MO cr = child("ComputeResource", "domain-s", sa.path("host").asText(),
						sa.has("folder") ? find("Folder", sa.path("folder").asText(), dc) : dc.one("hostFolder"), sa);
				host(cr, sa.path("host").asText());
				pools(sa.path("pools"), pool(cr, "Resources", cr));
			}
			for (JsonNode v : dcj.path("vms")) {
				MO host = find("HostSystem", v.path("host").asText(), dc);
				MO pool = v.path("template").asBoolean() ? null
						: v.has("pool") ? find("ResourcePool", v.path("pool").asText(), dc) : host.parent.one("resourcePool");
				MO vm = vm(v.deepCopy(), v.has("folder") ? find("Folder", v.path("folder").asText(), dc) : dc.one("vmFolder"), pool, host,
						find("Datastore", v.path("datastore").asText(), dc));
				snapshots(vm, v.path("snapshots"), null);
			}
		}
	}

	MO add(String type, String prefix, String name, MO parent, JsonNode d) {
		String id = prefix.endsWith("-") || prefix.startsWith("group-") || prefix.startsWith("domain-") ? prefix + (++seq) : prefix;
		MO m = new MO(id, type, name, parent, d instanceof ObjectNode ? ((ObjectNode) d).deepCopy() : StubData.MAPPER.createObjectNode());
		for (String k : LISTS.getOrDefault(type, new String[0])) {
			m.list(k);
		}
		byId.put(id, m);
		return m;
	}

	/** A new entity listed in its folder's childEntity. */
	MO child(String type, String prefix, String name, MO folder, JsonNode d) {
		MO m = add(type, prefix, name, folder, d);
		folder.list("childEntity").add(m);
		return m;
	}

	private void folders(JsonNode list, MO parent) {
		for (JsonNode f : list) {
			folders(f.path("folders"), child("Folder", "group-v", f.path("name").asText(), parent, null));
		}
	}

	private void host(MO cr, String name) {
		JsonNode hj = null;
		for (JsonNode h : data.path("hosts")) {
			hj = name.equals(h.path("name").asText()) ? h : hj;
		}
		MO h = add("HostSystem", "host-", name, cr, hj);
		cr.list("host").add(h);
		for (JsonNode ds : h.d.path("datastores")) {
			MO m = find("Datastore", ds.asText(), null);
			h.list("datastore").add(m);
			m.list("host").add(h);
			if (!cr.list("datastore").contains(m)) {
				cr.list("datastore").add(m);
			}
		}
	}

	MO pool(MO parent, String name, MO owner) {
		MO p = add("ResourcePool", "resgroup-", name, parent, null);
		p.rel.put("owner", owner);
		if (parent == owner) {
			owner.rel.put("resourcePool", p);
		} else {
			parent.list("resourcePool").add(p);
		}
		return p;
	}

	private void pools(JsonNode list, MO parent) {
		for (JsonNode p : list) {
			MO m = pool(parent, p.path("name").asText(), parent.one("owner"));
			m.d.setAll((ObjectNode) p);
			m.d.remove("pools");
			pools(p.path("pools"), m);
		}
	}

	/** Registers a VM (or template) from its model; its disks get keys, units and files. */
	MO vm(ObjectNode d, MO folder, MO pool, MO host, MO ds) {
		d.remove("snapshots");
		MO vm = child("VirtualMachine", "vm-", d.path("name").asText(), folder, d);
		String dir = "[" + ds.name + "] " + vm.name + "/";
		vm.d.put("dir", dir);
		int i = 0;
		for (JsonNode dk : vm.d.withArray("disks")) {
			ObjectNode o = (ObjectNode) dk;
			o.put("key", 2000 + i);
			o.put("ctl", o.path("ctl").asInt(1000));
			o.put("unit", o.path("unit").asInt(i));
			o.put("kb", o.path("kb").asLong(o.path("gb").asLong() << 20));
			o.put("file", dir + vm.name + (i == 0 ? "" : "_" + i) + ".vmdk");
			i++;
		}
		if (vm.d.path("power").asText("poweredOff").equals("poweredOn")) {
			vm.d.put("boot", System.currentTimeMillis() - vm.d.path("uptime").asLong() * 1000);
		}
		link(vm, pool, host, ds);
		guest.init(vm);
		return vm;
	}

	void link(MO vm, MO pool, MO host, MO ds) {
		if (pool != null) {
			pool.list("vm").add(vm);
			vm.rel.put("resourcePool", pool);
		}
		host.list("vm").add(vm);
		vm.rel.put("host", host);
		ds.list("vm").add(vm);
		vm.list("datastore").add(ds);
	}

	void snapshots(MO vm, JsonNode list, MO parent) {
		for (JsonNode s : list) {
			MO m = snapshot(vm, s.path("name").asText(), s.path("description").asText(""), s.path("created").asText(), parent);
			snapshots(vm, s.path("children"), m);
		}
	}

	/** A snapshot keeps the VM's CPU and memory for a revert; it becomes the current one. */
	MO snapshot(MO vm, String name, String desc, String created, MO parent) {
		MO m = add("VirtualMachineSnapshot", "snapshot-", name, null, null);
		m.d.put("description", desc).put("created", created).put("cpu", vm.d.path("cpu").asInt()).put("memMB", vm.d.path("memMB").asInt());
		m.rel.put("vm", vm);
		m.rel.put("parentSnapshot", parent);
		vm.list("snapshots").add(m);
		vm.rel.put("currentSnapshot", m);
		return m;
	}

	/** The entity of that type and name, searched under the given entity (null: everywhere). */
	MO find(String type, String name, MO under) {
		for (MO m : byId.values()) {
			if (m.type.equals(type) && m.name.equals(name) && (under == null || under(m, under))) {
				return m;
			}
		}
		return null;
	}

	static boolean under(MO m, MO anc) {
		for (MO p = m; p != null; p = p.parent) {
			if (p == anc) {
				return true;
			}
		}
		return false;
	}

	/**
	 * An unknown reference raises a RuntimeFault here, while a vCenter server reports this same
	 * message as a ManagedObjectNotFound fault.
	 */
	MO mo(ManagedObjectReference ref) throws RuntimeFaultFaultMsg {
		MO m = ref == null ? null : byId.get(ref.getValue());
		if (m == null) {
			throw new RuntimeFaultFaultMsg("The object '" + ref + "' has already been deleted or has not been completely created");
		}
		return m;
	}

	static ManagedObjectReference ref(MO m) {
		if (m == null) {
			return null;
		}
		ManagedObjectReference r = new ManagedObjectReference();
		r.setType(m.type);
		r.setValue(m.id);
		return r;
	}

	/**
	 * Knows only that ClusterComputeResource is a ComputeResource, and treats every type as a
	 * ManagedEntity, including Task, snapshot and manager objects. In the vSphere API those derive
	 * only from ManagedObject or ExtensibleManagedObject, and base types such as
	 * ExtensibleManagedObject never match here.
	 */
	static boolean isa(String type, String wanted) {
		return type.equals(wanted) || "ComputeResource".equals(wanted) && type.equals("ClusterComputeResource")
				|| "ManagedEntity".equals(wanted);
	}

	/** The children by name that an inventory path walks through. */
	List<MO> pathChildren(MO m) {
		List<MO> l = new ArrayList<MO>();
		if (m.type.equals("Datacenter")) {
			for (String f : new String[] { "vmFolder", "hostFolder", "datastoreFolder", "networkFolder" }) {
				l.add(m.one(f));
			}
		} else if (m.type.endsWith("ComputeResource")) {
			l.addAll(m.list("host"));
			l.add(m.one("resourcePool"));
		}
		for (String k : new String[] { "childEntity", "resourcePool" }) {
			if (m.rel.get(k) instanceof List) {
				l.addAll(m.list(k));
			}
		}
		return l;
	}

	List<ObjectContent> retrieve(List<PropertyFilterSpec> specs) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		List<ObjectContent> result = new ArrayList<ObjectContent>();
		for (PropertyFilterSpec spec : specs) {
			Set<MO> found = new LinkedHashSet<MO>();
			for (ObjectSpec os : spec.getObjectSet()) {
				Map<String, TraversalSpec> named = new HashMap<String, TraversalSpec>();
				names(os.getSelectSet(), named);
				walk(mo(os.getObj()), Boolean.TRUE.equals(os.isSkip()), os.getSelectSet(), named, found, new HashSet<String>());
			}
			for (MO m : found) {
				ObjectContent oc = null;
				// Only the pathSet of each PropertySpec is read. The all flag is ignored, although
				// a vCenter server returns every property of the object when it is set.
				for (PropertySpec ps : spec.getPropSet()) {
					if (!isa(m.type, ps.getType())) {
						continue;
					}
					oc = oc != null ? oc : new ObjectContent();
					oc.setObj(ref(m));
					for (String path : ps.getPathSet()) {
						Object v = Beans.prop(this, m, path);
						if (v != null) {
							DynamicProperty dp = new DynamicProperty();
							dp.setName(path);
							dp.setVal(v);
							oc.getPropSet().add(dp);
						}
					}
				}
				if (oc != null) {
					result.add(oc);
				}
			}
		}
		return result;
	}

	private static void names(List<SelectionSpec> set, Map<String, TraversalSpec> named) {
		for (SelectionSpec s : set) {
			if (s instanceof TraversalSpec && s.getName() != null && !named.containsKey(s.getName())) {
				named.put(s.getName(), (TraversalSpec) s);
				names(((TraversalSpec) s).getSelectSet(), named);
			}
		}
	}

	private void walk(MO m, boolean skip, List<SelectionSpec> set, Map<String, TraversalSpec> named, Set<MO> found, Set<String> seen) {
		if (!skip) {
			found.add(m);
		}
		for (SelectionSpec s : set) {
			TraversalSpec ts = s instanceof TraversalSpec ? (TraversalSpec) s : named.get(s.getName());
			if (ts == null || !isa(m.type, ts.getType()) || !seen.add(m.id + "/" + ts.getPath())) {
				continue;
			}
			Object r = m.rel.get(ts.getPath());
			List<?> targets = r instanceof List ? new ArrayList<Object>((List<?>) r) : r == null ? List.of() : List.of(r);
			for (Object t : targets) {
				walk((MO) t, Boolean.TRUE.equals(ts.isSkip()), ts.getSelectSet(), named, found, seen);
			}
		}
	}

	/** A link property: a reference, or an array of references. */
	static Object relation(MO m, String p) {
		Object r = m.rel.get(p);
		if (r instanceof MO) {
			return ref((MO) r);
		}
		if (r instanceof List) {
			ArrayOfManagedObjectReference a = new ArrayOfManagedObjectReference();
			for (Object o : (List<?>) r) {
				a.getManagedObjectReference().add(ref((MO) o));
			}
			return a;
		}
		return RELATIONS.contains(p) ? null : Beans.NONE;
	}

	/** Follows getters for the rest of a dotted path, e.g. "powerState" of a runtime. */
	static Object navigate(Object v, String rest) throws InvalidPropertyFaultMsg {
		for (String seg : rest.split("\\.")) {
			if (v == null) {
				return null;
			}
			String cap = Character.toUpperCase(seg.charAt(0)) + seg.substring(1);
			Method g = null;
			for (Method mt : v.getClass().getMethods()) {
				if (mt.getParameterCount() == 0 && (mt.getName().equals("get" + cap) || mt.getName().equals("is" + cap))) {
					g = mt;
				}
			}
			if (g == null) {
				throw new InvalidPropertyFaultMsg(rest);
			}
			try {
				v = g.invoke(v);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return v;
	}
}
