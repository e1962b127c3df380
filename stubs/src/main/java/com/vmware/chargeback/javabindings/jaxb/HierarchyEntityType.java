// Stands in for the Chargeback SDK's HierarchyEntityType: an entity of a hierarchy.
package com.vmware.chargeback.javabindings.jaxb;

import com.fasterxml.jackson.databind.JsonNode;

public class HierarchyEntityType {
	private final JsonNode n;

	public HierarchyEntityType(JsonNode n) {
		this.n = n;
	}

	public Integer getId() {
		return n.path("id").asInt();
	}

	public String getName() {
		return n.path("name").asText();
	}
}
