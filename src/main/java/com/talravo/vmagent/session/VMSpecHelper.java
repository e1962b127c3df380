package com.talravo.vmagent.session;

import com.talravo.vmagent.session.helper.ObjectSpecBuilder;
import com.talravo.vmagent.session.helper.PropertyFilterSpecBuilder;
import com.talravo.vmagent.session.helper.PropertySpecBuilder;
import com.talravo.vmagent.session.helper.SelectionSpecBuilder;
import com.talravo.vmagent.session.helper.TraversalSpecBuilder;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the property collector filter specs that the session sends.
 */
public class VMSpecHelper {

	/**
	 * One property of one object.
	 */
	public static List<PropertyFilterSpec> buildPropertySpec(
			ManagedObjectReference mor, String type, String prop) {
		return single(new PropertyFilterSpecBuilder().propSet(
				new PropertySpecBuilder().all(Boolean.FALSE).type(type).pathSet(prop))
				.objectSet(new ObjectSpecBuilder().obj(mor).skip(Boolean.FALSE)));
	}

	/**
	 * The name of every object of the given type found under the container (a folder,
	 * datacenter, compute resource or resource pool), the container itself left out. The
	 * traversal walks folders, the datacenter folders, compute resources' hosts and pools, nested
	 * pools and their VMs.
	 */
	public static List<PropertyFilterSpec> buildFolderPropertySpec(
			VMSession session, ManagedObjectReference container, String morefType) {
		String[][] steps = { { "visitFolders", "Folder", "childEntity" },
				{ "dcToVmf", "Datacenter", "vmFolder" },
				{ "dcToHf", "Datacenter", "hostFolder" },
				{ "dcToDsf", "Datacenter", "datastoreFolder" },
				{ "dcToNetf", "Datacenter", "networkFolder" },
				{ "crToH", "ComputeResource", "host" },
				{ "crToRp", "ComputeResource", "resourcePool" },
				{ "rpToRp", "ResourcePool", "resourcePool" },
				{ "rpToVm", "ResourcePool", "vm" } };
		List<TraversalSpecBuilder> specs = new ArrayList<TraversalSpecBuilder>();
		SelectionSpec[] refs = new SelectionSpec[steps.length];
		for (int i = 0; i < steps.length; i++) {
			specs.add(new TraversalSpecBuilder().name(steps[i][0]).type(steps[i][1])
					.path(steps[i][2]).skip(Boolean.FALSE));
			refs[i] = new SelectionSpecBuilder().name(steps[i][0]);
		}
		for (TraversalSpecBuilder ts : specs) {
			ts.selectSet(refs);
		}
		return single(new PropertyFilterSpecBuilder().propSet(
				new PropertySpecBuilder().all(Boolean.FALSE).type(morefType).pathSet("name"))
				.objectSet(new ObjectSpecBuilder().obj(container).skip(Boolean.TRUE)
						.selectSet(specs.toArray(new SelectionSpec[0]))));
	}

	/**
	 * The latest page of an event history collector.
	 */
	public static List<PropertyFilterSpec> buildEventFilterSpec(
			ManagedObjectReference eventCollector) {
		return buildPropertySpec(eventCollector, "EventHistoryCollector", "latestPage");
	}

	/**
	 * The performance manager's counter table.
	 */
	public static List<PropertyFilterSpec> buildPerformanceFilterSpec(VMSession session) {
		return buildPropertySpec(session.getPerfManager(), "PerformanceManager", "perfCounter");
	}

	private static List<PropertyFilterSpec> single(PropertyFilterSpec spec) {
		List<PropertyFilterSpec> list = new ArrayList<PropertyFilterSpec>();
		list.add(spec);
		return list;
	}
}
