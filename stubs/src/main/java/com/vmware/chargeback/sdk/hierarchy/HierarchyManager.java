// Stands in for the Chargeback SDK's HierarchyManager: reads the server's hierarchies.
package com.vmware.chargeback.sdk.hierarchy;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.chargeback.javabindings.jaxb.HierarchyType;
import com.vmware.chargeback.sdk.commons.base.ChargebackClient;

import java.util.ArrayList;
import java.util.List;

public class HierarchyManager {
	/** The hierarchies without their entities. */
	public List<HierarchyType> getAllHierarchies(ChargebackClient client) {
		List<HierarchyType> list = new ArrayList<HierarchyType>();
		for (JsonNode h : client.serverData().path("hierarchies"))
			list.add(new HierarchyType(h, false));
		return list;
	}

	public HierarchyType getHierarchyById(ChargebackClient client, Integer id, Object filter) {
		for (JsonNode h : client.serverData().path("hierarchies"))
			if (id != null && h.path("id").asInt() == id)
				return new HierarchyType(h, true);
		throw new IllegalArgumentException("No hierarchy " + id);
	}
}
