// Stands in for the Chargeback SDK's HierarchyType: a hierarchy, with its entities when fetched by id.
package com.vmware.chargeback.javabindings.jaxb;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

public class HierarchyType {
	private final JsonNode n;
	private final Entities entities;

	public HierarchyType(JsonNode n, boolean withEntities) {
		this.n = n;
		this.entities = withEntities ? new Entities(n.path("entities")) : null;
	}

	public Integer getId() {
		return n.path("id").asInt();
	}

	public String getName() {
		return n.path("name").asText();
	}

	public Entities getEntities() {
		return entities;
	}

	public static class Entities {
		private final List<HierarchyEntityType> entity = new ArrayList<HierarchyEntityType>();

		Entities(JsonNode list) {
			for (JsonNode e : list)
				entity.add(new HierarchyEntityType(e));
		}

		public List<HierarchyEntityType> getEntity() {
			return entity;
		}
	}
}
