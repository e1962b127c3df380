package com.talravo.vmagent.session.helper;

import com.talravo.vmagent.session.VMSession;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;

import java.util.Map;

/**
 * Finds managed object references and reads their properties through a session.
 */
public class GetMOREF {

	private VMSession session;

	public GetMOREF(VMSession session) {
		this.session = session;
	}

	/**
	 * The VM (or template) with that name anywhere under the root folder, or null.
	 */
	public ManagedObjectReference vmByVMname(String vmName,
			ManagedObjectReference propCollector) throws InvalidPropertyFaultMsg,
			RuntimeFaultFaultMsg {
		return session.getMOREFsInFolderByType(session.getRootFolder(),
				"VirtualMachine").get(vmName);
	}

	/**
	 * Property name to value; unset properties are missing from the map.
	 */
	public Map<String, Object> entityProps(ManagedObjectReference entity,
			String[] props) throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		return session.getPropValues(entity, props);
	}

	/**
	 * The name of the datacenter that holds the entity, found by walking up its parents; null
	 * when there is none.
	 */
	public String getDatacenterOfVM(ManagedObjectReference entity)
			throws InvalidPropertyFaultMsg, RuntimeFaultFaultMsg {
		ManagedObjectReference mor = entity;
		while (mor != null && !"Datacenter".equals(mor.getType())) {
			mor = (ManagedObjectReference) session.getPropValue(mor, "parent");
		}
		return mor == null ? null : (String) session.getPropValue(mor, "name");
	}
}
