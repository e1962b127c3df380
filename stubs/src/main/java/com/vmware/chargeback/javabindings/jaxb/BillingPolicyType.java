// Stands in for the Chargeback SDK's BillingPolicyType: a billing policy set to a pricing model.
package com.vmware.chargeback.javabindings.jaxb;

import com.fasterxml.jackson.databind.JsonNode;

public class BillingPolicyType {
	private final JsonNode n;

	public BillingPolicyType(JsonNode n) {
		this.n = n;
	}

	public Long getStartTime() {
		return n.hasNonNull("startTime") ? n.get("startTime").asLong() : null;
	}

	public Long getEndTime() {
		return n.hasNonNull("endTime") ? n.get("endTime").asLong() : null;
	}
}
