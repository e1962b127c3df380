// Stands in for the Chargeback SDK's ValuesType: the cost values of a fixed cost.
package com.vmware.chargeback.javabindings.jaxb;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

public class ValuesType {
	private final List<Value> value = new ArrayList<Value>();

	public ValuesType(JsonNode costs) {
		for (JsonNode c : costs)
			value.add(new Value(c.asDouble()));
	}

	public List<Value> getValue() {
		return value;
	}

	public static class Value {
		private final Double cost;

		Value(Double cost) {
			this.cost = cost;
		}

		public Double getCost() {
			return cost;
		}
	}
}
