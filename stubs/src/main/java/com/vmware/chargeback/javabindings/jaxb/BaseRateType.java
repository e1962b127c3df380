// Stands in for the Chargeback SDK's BaseRateType: a pricing model's rate for a computing resource.
package com.vmware.chargeback.javabindings.jaxb;

import com.fasterxml.jackson.databind.JsonNode;

public class BaseRateType {
	private final JsonNode n;

	public BaseRateType(JsonNode n) {
		this.n = n;
	}

	public NamedType getComputingResource() {
		return new NamedType(n.path("resource").asText());
	}

	public double getValue() {
		return n.path("value").asDouble();
	}

	public NamedType getDuration() {
		return new NamedType(n.path("duration").asText());
	}
}
