// Stands in for the Chargeback SDK's CostModelType: a pricing model.
package com.vmware.chargeback.javabindings.jaxb;

import com.fasterxml.jackson.databind.JsonNode;

public class CostModelType {
	private final JsonNode n;

	public CostModelType(JsonNode n) {
		this.n = n;
	}

	public Integer getId() {
		return n.path("id").asInt();
	}

	public String getName() {
		return n.path("name").asText();
	}

	public NamedType getCurrency() {
		return new NamedType(n.path("currency").asText());
	}
}
