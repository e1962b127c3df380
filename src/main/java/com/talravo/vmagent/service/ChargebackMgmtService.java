/*
 * Connects to a Chargeback server through its SDK and reads hierarchies, fixed costs and pricing
 * models. Hierarchies and fixed costs are only printed. Each pricing model becomes a FeeModel
 * record, found or created by name and saved through the general service. login fills the client,
 * manager factory and session manager fields, and the reader methods use the manager factory
 * before calling getClient, so a login attempt must come first, as collectionConfiguration and
 * main do.
 */
package com.talravo.vmagent.service;

import com.talravo.model.cloud.FeeModel;
import com.talravo.vmagent.service.remote.IChargebackMgmtService;
import com.vmware.chargeback.javabindings.jaxb.BaseRateType;
import com.vmware.chargeback.javabindings.jaxb.BillingPolicyType;
import com.vmware.chargeback.javabindings.jaxb.CostModelType;
import com.vmware.chargeback.javabindings.jaxb.FixedCostType;
import com.vmware.chargeback.javabindings.jaxb.HierarchyEntityType;
import com.vmware.chargeback.javabindings.jaxb.HierarchyType;
import com.vmware.chargeback.javabindings.jaxb.ValuesType;
import com.vmware.chargeback.sdk.commons.base.ChargebackClient;
import com.vmware.chargeback.sdk.commons.base.LocalSessionManager;
import com.vmware.chargeback.sdk.commons.base.ManagerFactory;
import com.vmware.chargeback.sdk.costconfig.FixedCostManager;
import com.vmware.chargeback.sdk.costconfig.PricingModelManager;
import com.vmware.chargeback.sdk.hierarchy.HierarchyManager;

import java.security.KeyStore;
import java.util.Calendar;
import java.util.List;

public class ChargebackMgmtService extends VcloudService implements
		IChargebackMgmtService {
	/**
	 * Becomes true only after a login call returns without an exception; while false, getClient
	 * attempts a new login on every call.
	 */
	public boolean isLogin = false;
	ChargebackClient client = null;
	ManagerFactory managerFactory = null;
	LocalSessionManager localSessionManager = null;

	public static void main(String[] args) {
		ChargebackMgmtService cms = new ChargebackMgmtService();

		cms.login();
		cms.getHiearchy();

		cms.getPriceModel();
		cms.getFixCost();
	}

	public ChargebackClient getClient() {
		if (isLogin == false)
			login();
		return this.client;
	}

	public void login() {
		String host = getParam("system.vm.chargeback.host");
		String user = getParam("system.vm.chargeback.user");
		String pwd = getParam("system.vm.chargeback.password");
		login(host, user, pwd);
	}

	public void login(String url, String user, String pwd) {
		// The factory is set before the try block, so it exists even when connecting or logging in
		// fails.
		this.managerFactory = ManagerFactory.getInstance();
		KeyStore ks = null;
		try {
			client = new ChargebackClient(url, ks, "2.5");
			localSessionManager = managerFactory.createLocalSessionManager();
			localSessionManager.login(client, user, pwd);
			isLogin = true;
		} catch (Exception e) {
			// Failures are only printed; isLogin stays false and callers carry on with whatever
			// client was built.
			e.printStackTrace();
		}

	}

	@Override
	public void collectionConfiguration() {
		// Calling getClient first triggers login when needed, which sets the manager factory the
		// three readers rely on.
		this.getClient();
		getHiearchy();
		getPriceModel();
		getFixCost();
	}

	public void getHiearchy() {
		HierarchyManager hrManager = managerFactory.createHierarchyManager();
		try {
			List<HierarchyType> hierarchyList = hrManager
					.getAllHierarchies(this.getClient());

			for (HierarchyType hierarchy : hierarchyList) {
				Integer hierarchyId = hierarchy.getId();
				System.out.println("hierarchyId =  " + hierarchyId);
				System.out.println("hierarchy name ="
						+ hierarchy.getName());
				// The listing is followed by a lookup by id because entities are read from that
				// second result.
				HierarchyType hierarchyType = hrManager.getHierarchyById(
						this.getClient(), hierarchyId, null);
				List<HierarchyEntityType> entitiList = hierarchyType
						.getEntities().getEntity();
				for (HierarchyEntityType hrEntity : entitiList) {
					System.out.println("Entity name "
							+ hrEntity.getName());
					System.out.println("Entity Id " + hrEntity.getId());

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getFixCost() {
		FixedCostManager fixCostManager = managerFactory
				.createFixedCostManager();
		try {
			List<FixedCostType> models = fixCostManager.getAllFixedCosts(
					this.getClient(), null);
			for (FixedCostType modelType : models) {
				System.out.println(modelType.getName() + ":"
						+ modelType.getCurrency().getName());
				List<ValuesType.Value> vals = modelType.getValues().getValue();
				for (ValuesType.Value val : vals) {
					System.out.println(val.getCost());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getPriceModel() {
		PricingModelManager pricingModelManager = managerFactory
				.createPricingModelManager();

		// One try block covers the whole loop, so an exception on any model stops processing of
		// the models after it; earlier ones stay saved.
		try {
			List<CostModelType> models = pricingModelManager
					.getAllPricingModels(this.getClient(), null);
			// A single timestamp is reused for the billing policy and base rate queries, so both
			// describe the same instant.
			Calendar c = Calendar.getInstance();
			for (CostModelType modelType : models) {
				System.out.println(modelType.getName());
				String name = modelType.getName();
				FeeModel fee = this.getGeneralService().findByName(
						FeeModel.class, name);
				// A model with no stored record gets a new enabled FeeModel; an existing record
				// keeps its enable flag.
				if (fee == null) {
					fee = new FeeModel();
					fee.name = name;
					fee.enable = true;
				}
				fee.currency = modelType.getCurrency().getName();
				List<BillingPolicyType> bpts = pricingModelManager
						.getBillingPolicySetToPricingModel(this.getClient(),
								c.getTimeInMillis(), null, modelType.getId());
				// Only the first billing policy is used, and a missing or non-positive start or
				// end time leaves the earlier date on the record.
				if (bpts.size() > 0) {
					BillingPolicyType bpt = bpts.get(0);
					if (bpt.getStartTime() != null && bpt.getStartTime() > 0) {
						Calendar start = Calendar.getInstance();
						start.setTimeInMillis(bpt.getStartTime());
						fee.fromDate = start.getTime();
					}
					if (bpt.getEndTime() != null && bpt.getEndTime() > 0) {
						Calendar end = Calendar.getInstance();
						end.setTimeInMillis(bpt.getEndTime());
						fee.toDate = end.getTime();
					}

				}

				List<BaseRateType> brts = pricingModelManager
						.getBaseRatesForPricingModel(this.getClient(),
								modelType.getId(), c.getTimeInMillis(), null);
				for (BaseRateType brt : brts) {
					System.out.println(brt.getComputingResource().getName()
							+ ":" + brt.getValue() + ":"
							+ brt.getDuration().getName());
					// Resource names are matched ignoring case to cpu, memory and storage; other
					// resources are printed only, and a later rate for the same resource
					// overwrites an earlier one.
					if (brt.getComputingResource().getName()
							.equalsIgnoreCase("cpu")) {
						fee.cpuPrice = new Double(brt.getValue()).floatValue();
						fee.cpuPeriod = brt.getDuration().getName();
					} else if (brt.getComputingResource().getName()
							.equalsIgnoreCase("Memory")) {
						fee.memPrice = new Double(brt.getValue()).floatValue();
						fee.memPeriod = brt.getDuration().getName();
					} else if (brt.getComputingResource().getName()
							.equalsIgnoreCase("Storage")) {
						fee.stgPrice = new Double(brt.getValue()).floatValue();
						fee.stgPeriod = brt.getDuration().getName();
					}
				}
				// The record is saved even when no policy or rate was found, in which case only
				// the name, currency and any earlier values are stored.
				this.getGeneralService().saveOrUpdate(fee);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
