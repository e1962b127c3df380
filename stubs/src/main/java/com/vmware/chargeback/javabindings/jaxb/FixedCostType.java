// Stands in for the Chargeback SDK's FixedCostType: a named fixed cost with its values.
package com.vmware.chargeback.javabindings.jaxb;

import com.fasterxml.jackson.databind.JsonNode;

public class FixedCostType {
	private final JsonNode n;

	public FixedCostType(JsonNode n) {
		this.n = n;
	}

	public String getName() {
		return n.path("name").asText();
	}

	public NamedType getCurrency() {
		return new NamedType(n.path("currency").asText());
	}

	public ValuesType getValues() {
		return new ValuesType(n.path("values"));
	}
}
