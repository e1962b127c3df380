// Stands in for the Chargeback SDK's ManagerFactory: hands out the managers.
package com.vmware.chargeback.sdk.commons.base;

import com.vmware.chargeback.sdk.costconfig.FixedCostManager;
import com.vmware.chargeback.sdk.costconfig.PricingModelManager;
import com.vmware.chargeback.sdk.hierarchy.HierarchyManager;

public class ManagerFactory {
	private static final ManagerFactory INSTANCE = new ManagerFactory();

	public static ManagerFactory getInstance() {
		return INSTANCE;
	}

	public LocalSessionManager createLocalSessionManager() {
		return new LocalSessionManager();
	}

	public HierarchyManager createHierarchyManager() {
		return new HierarchyManager();
	}

	public FixedCostManager createFixedCostManager() {
		return new FixedCostManager();
	}

	public PricingModelManager createPricingModelManager() {
		return new PricingModelManager();
	}
}
