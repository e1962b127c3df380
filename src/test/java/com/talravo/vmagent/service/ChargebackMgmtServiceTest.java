/*
 * Checks that ChargebackMgmtService.collectionConfiguration copies the Chargeback server's pricing
 * models into FeeModel rows, with currency, policy dates, base rates and their periods. It also
 * checks that a later run through main updates the same row. TestHosts.server() runs first, and
 * the service's own general service is used to read the rows back.
 */
package com.talravo.vmagent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talravo.model.cloud.FeeModel;
import com.talravo.server.service.remote.IGeneralService;
import com.talravo.vmagent.TestHosts;

import java.util.Date;

import org.junit.Test;

public class ChargebackMgmtServiceTest {

	@Test
	public void pricingModelsBecomeFeeModelsAndAreUpdatedInPlace() {
		TestHosts.server();
		ChargebackMgmtService cms = new ChargebackMgmtService();
		cms.collectionConfiguration();
		IGeneralService gs = cms.getGeneralService();

		FeeModel std = gs.findByName(FeeModel.class, "Standard");
		assertEquals("USD", std.currency);
		assertEquals(new Date(1704067200000L), std.fromDate);
		assertEquals(new Date(4102444800000L), std.toDate);
		// A delta of 0 requires the stored price to equal the float literal exactly.
		assertEquals(0.05f, std.cpuPrice, 0f);
		assertEquals("Hourly", std.cpuPeriod);
		assertEquals(0.02f, std.memPrice, 0f);
		assertEquals("Hourly", std.memPeriod);
		assertEquals(0.1f, std.stgPrice, 0f);
		assertEquals("Monthly", std.stgPeriod);
		assertTrue(std.enable);
		// The expired policy is not in force; the current one has no end.
		FeeModel premium = gs.findByName(FeeModel.class, "Premium");
		assertEquals("EUR", premium.currency);
		assertEquals(new Date(1751328000000L), premium.fromDate);
		assertNull(premium.toDate);
		assertEquals(0.04f, premium.memPrice, 0f);
		assertEquals("Daily", premium.memPeriod);

		// Second pass, through main: the same row is updated and keeps its enable flag.
		std.enable = false;
		std.cpuPrice = 9f;
		gs.saveOrUpdate(std);
		ChargebackMgmtService.main(new String[0]);
		FeeModel again = gs.findByName(FeeModel.class, "Standard");
		assertEquals(std.elementId, again.elementId);
		assertFalse(again.enable);
		assertEquals(0.05f, again.cpuPrice, 0f);
		// Exactly one row with this name shows that the second pass updated the row rather than
		// inserting a new one.
		assertEquals(1, gs.findByProperties(FeeModel.class, new String[] { "name" },
				new Object[] { "Standard" }).size());
	}
}
