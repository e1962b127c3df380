// Stands in for the Chargeback SDK's PricingModelManager: reads the server's pricing models with
// their billing policies and base rates.
package com.vmware.chargeback.sdk.costconfig;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.chargeback.javabindings.jaxb.BaseRateType;
import com.vmware.chargeback.javabindings.jaxb.BillingPolicyType;
import com.vmware.chargeback.javabindings.jaxb.CostModelType;
import com.vmware.chargeback.sdk.commons.base.ChargebackClient;

import java.util.ArrayList;
import java.util.List;

public class PricingModelManager {
	public List<CostModelType> getAllPricingModels(ChargebackClient client, Object filter) {
		List<CostModelType> list = new ArrayList<CostModelType>();
		for (JsonNode m : client.serverData().path("pricingModels"))
			list.add(new CostModelType(m));
		return list;
	}

	/** The model's billing policies in force at the given time (started, and not ended when an end is set). */
	public List<BillingPolicyType> getBillingPolicySetToPricingModel(ChargebackClient client, long time,
			Object filter, Integer modelId) {
		List<BillingPolicyType> list = new ArrayList<BillingPolicyType>();
		for (JsonNode p : model(client, modelId).path("billingPolicies")) {
			long end = p.path("endTime").asLong();
			if (p.path("startTime").asLong() <= time && (end <= 0 || end > time))
				list.add(new BillingPolicyType(p));
		}
		return list;
	}

	public List<BaseRateType> getBaseRatesForPricingModel(ChargebackClient client, Integer modelId, long time,
			Object filter) {
		List<BaseRateType> list = new ArrayList<BaseRateType>();
		for (JsonNode r : model(client, modelId).path("baseRates"))
			list.add(new BaseRateType(r));
		return list;
	}

	private JsonNode model(ChargebackClient client, Integer id) {
		for (JsonNode m : client.serverData().path("pricingModels"))
			if (id != null && m.path("id").asInt() == id)
				return m;
		throw new IllegalArgumentException("No pricing model " + id);
	}
}
