/*
 * Runs VcloudMonitorService.collectConfiguration on the vCloud data in vcloud.json and checks the
 * organizations, data centers, VMs, units and accounts it stores through the general service.
 * Later passes over an edited copy of that data must delete only the rows whose source objects
 * vanished. A pass with a wrong password must leave the store exactly as it was. Every test first
 * runs a full collection, so each one starts from the stored sample inventory.
 */
package com.talravo.vmagent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.talravo.commons.entity.BaseEntity;
import com.talravo.model.cloud.VDataCenter;
import com.talravo.model.cloud.VOrganization;
import com.talravo.model.system.Account;
import com.talravo.model.system.SystemParam;
import com.talravo.model.system.Unit;
import com.talravo.model.vm.VMachine;
import com.talravo.server.service.remote.IGeneralService;
import com.talravo.vmagent.TestHosts;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import stubs.StubData;

public class VcloudMonitorServiceTest {
	/**
	 * This is the store the service writes into, reached through a fresh VcloudMonitorService.
	 */
	private IGeneralService store;

	@Before
	public void setUp() {
		TestHosts.server();
		store = new VcloudMonitorService().getGeneralService();
	}

	private VDataCenter vdc(String name) {
		return store.findByName(VDataCenter.class, name);
	}

	private VMachine vm(String moRef) {
		return store.findByProperty(VMachine.class, "instId", moRef);
	}

	@Test
	public void collectsOrganizationsDataCentersVmsAndUsers() {
		new VcloudMonitorService().collectConfiguration();
		VOrganization dev = store.findByName(VOrganization.class, "dev");
		assertEquals(Integer.valueOf(168), dev.vAppRuntimeRentTime);
		assertEquals(Integer.valueOf(1), store.findByName(VOrganization.class, "qa").vAppRuntimeRentTime);
		assertEquals(dev.elementId, vdc("dev-silver").organizationId);
		assertEquals(vdc("dev-gold").elementId, vm("vm-7102").vdcId);
		assertEquals("POWERED_OFF", vm("vm-7102").powerStatus);
		Long unitId = store.findByName(Unit.class, "dev").getId();
		// Exactly one dev unit row with count 2 must exist, so a duplicated unit row fails this
		// check.
		assertEquals(1, store.findByProperties(Unit.class, new String[] {"name", "count"}, new Object[] {"dev", 2}).size());
		assertEquals(1, store.findByProperties(Account.class, new String[] {"ucode", "unitId"}, new Object[] {"ops@dev", unitId}).size());
		assertNotNull(store.findByProperty(Account.class, "ucode", "ops@qa"));
	}

	@Test
	public void secondPassDeletesJustTheLostVdcAndVm() throws Exception {
		new VcloudMonitorService().collectConfiguration();
		JsonNode data = StubData.read("vcloud.json");
		ArrayNode vdcs = (ArrayNode) data.path("orgs").path(0).path("vdcs");
		// Drops the second data center of the first organization, and below the second VM of the
		// first vApp of the remaining data center. The assertions then expect exactly those rows
		// deleted and every other sampled row kept.
		vdcs.remove(1);
		((ArrayNode) vdcs.path(0).path("vapps").path(0).path("vms")).remove(1);
		collectFrom(data);
		assertNull(vdc("dev-silver"));
		assertNull(vm("vm-7201"));
		assertNull(vm("vm-7102"));
		assertNotNull(vdc("dev-gold"));
		assertNotNull(vm("vm-7101"));
		assertNotNull(vm("vm-7103"));
		assertNotNull(vm("vm-7301"));
	}

	/**
	 * Writes the edited data as vcloud.json into a new temp directory and points the stubs.data
	 * system property at it for one collection pass. The finally block restores the previous
	 * value, or clears the property if it had none, so later tests read the original data again.
	 */
	private static void collectFrom(JsonNode data) throws Exception {
		File dir = Files.createTempDirectory("vcloud").toFile();
		StubData.MAPPER.writeValue(new File(dir, "vcloud.json"), data);
		String old = System.setProperty("stubs.data", dir.getPath());
		try {
			new VcloudMonitorService().collectConfiguration();
		} finally {
			if (old == null) System.clearProperty("stubs.data");
			else System.setProperty("stubs.data", old);
		}
	}

	@Test
	public void lostOrganizationTakesItsOwnRowsOnly() throws Exception {
		new VcloudMonitorService().collectConfiguration();
		JsonNode data = StubData.read("vcloud.json");
		((ArrayNode) data.path("orgs")).remove(1);
		collectFrom(data);
		assertNull(store.findByProperty(Account.class, "ucode", "ops@qa"));
		assertNotNull(store.findByProperty(Account.class, "ucode", "ops@dev"));
		assertNull(vdc("qa-basic"));
		assertNull(store.findByName(VOrganization.class, "qa"));
	}

	@Test
	public void wrongPasswordLeavesTheStoreUnchanged() {
		new VcloudMonitorService().collectConfiguration();
		String before = state();
		// The wrong value is written into the stored parameter, and finally writes the right one
		// back, so a throwing collection pass cannot leave the wrong password for later tests.
		SystemParam pwd = store.getParam("system.vm.vcloud.password");
		String right = pwd.getValue();
		pwd.setValue("wrong");
		store.saveOrUpdate(pwd);
		try {
			new VcloudMonitorService().collectConfiguration();
		} finally {
			pwd.setValue(right);
			store.saveOrUpdate(pwd);
		}
		assertEquals(before, state());
	}

	/**
	 * Fingerprints the store as the object ids of every data center, VM, unit and account row in
	 * load order, followed by each organization's element id and update time in milliseconds. Any
	 * added or removed row, or any re-stamped organization, changes the string.
	 */
	private String state() {
		StringBuilder s = new StringBuilder();
		for (Class<?> c : new Class<?>[] {VDataCenter.class, VMachine.class, Unit.class, Account.class})
			for (Object o : store.loadAll(c)) s.append(((BaseEntity) o).objId()).append(',');
		for (VOrganization o : store.loadAll(VOrganization.class)) s.append(o.elementId).append(o.updateTime.getTime());
		return s.toString();
	}
}
