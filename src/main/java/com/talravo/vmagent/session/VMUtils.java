package com.talravo.vmagent.session;

import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import java.util.List;

import javax.xml.ws.soap.SOAPFaultException;

/**
 * vCenter helpers shared by the session and the services.
 */
public class VMUtils {

	/**
	 * Managed object ids start with their type's prefix, for example "vm-12" or "resgroup-8".
	 * Longer prefixes come first so that "domain-c" is not taken for "domain-s".
	 */
	private static final String[][] PREFIXES = { { "vm-", "VirtualMachine" },
			{ "host-", "HostSystem" }, { "resgroup-", "ResourcePool" },
			{ "group-", "Folder" }, { "datacenter-", "Datacenter" },
			{ "domain-c", "ClusterComputeResource" },
			{ "domain-s", "ComputeResource" }, { "datastore-", "Datastore" },
			{ "snapshot-", "VirtualMachineSnapshot" }, { "task-", "Task" },
			{ "network-", "Network" } };

	/**
	 * Builds a reference from a managed object id alone; the type follows from the id's prefix.
	 * Returns null for a null id.
	 */
	public static ManagedObjectReference buildMORef(String id) {
		if (id == null) {
			return null;
		}
		ManagedObjectReference mor = new ManagedObjectReference();
		mor.setValue(id);
		for (String[] p : PREFIXES) {
			if (id.startsWith(p[0])) {
				mor.setType(p[1]);
				break;
			}
		}
		return mor;
	}

	/**
	 * Retrieves every object and property that the filter specs select.
	 */
	public static List<ObjectContent> retrievePropertiesAllObjects(
			VMSession session, List<PropertyFilterSpec> listpfs)
			throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		return session.getVimPort().retrieveProperties(
				session.getServiceContent().getPropertyCollector(), listpfs);
	}

	public static void printSoapFaultException(SOAPFaultException sfe) {
		System.out.println("SOAP Fault -");
		if (sfe.getFault() != null) {
			System.out.println("Message: " + sfe.getFault().getFaultString());
		} else {
			System.out.println("Message: " + sfe.getMessage());
		}
	}
}
