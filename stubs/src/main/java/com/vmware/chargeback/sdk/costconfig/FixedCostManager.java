// Stands in for the Chargeback SDK's FixedCostManager: reads the server's fixed costs.
package com.vmware.chargeback.sdk.costconfig;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.chargeback.javabindings.jaxb.FixedCostType;
import com.vmware.chargeback.sdk.commons.base.ChargebackClient;

import java.util.ArrayList;
import java.util.List;

public class FixedCostManager {
	public List<FixedCostType> getAllFixedCosts(ChargebackClient client, Object filter) {
		List<FixedCostType> list = new ArrayList<FixedCostType>();
		for (JsonNode f : client.serverData().path("fixedCosts"))
			list.add(new FixedCostType(f));
		return list;
	}
}
