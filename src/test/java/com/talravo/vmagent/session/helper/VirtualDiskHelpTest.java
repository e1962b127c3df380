/*
 * Checks the disk-placement helper: the first controller with fewer than 16 units is chosen, else
 * one past the last key (1000 when none), and the lowest free unit is chosen.
 */
package com.talravo.vmagent.session.helper;

import static org.junit.Assert.*;

import com.talravo.model.vm.VMachine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class VirtualDiskHelpTest {

	/**
	 * Unit numbers 0 to n-1, a controller filled to n.
	 */
	static List<Integer> units(int n) {
		List<Integer> l = new ArrayList<Integer>();
		for (int i = 0; i < n; i++) l.add(i);
		return l;
	}

	@Test
	public void controllerIsFirstNotFullElseOnePastTheLast() {
		Map<Integer, List<Integer>> keys = new LinkedHashMap<Integer, List<Integer>>();
		assertEquals(1000, VirtualDiskHelp.getControllerKey(keys));
		keys.put(1000, units(16));
		keys.put(1001, units(15));
		assertEquals(1001, VirtualDiskHelp.getControllerKey(keys));
		keys.get(1001).add(15);
		assertEquals(1002, VirtualDiskHelp.getControllerKey(keys));
	}

	@Test
	public void unitIsLowestFreeAndFileSitsBesideTheVmx() {
		assertEquals(0, VirtualDiskHelp.getUnitNum(null));
		// Units 0, 1 and 3 are taken, so 2 is the lowest free one.
		assertEquals(2, VirtualDiskHelp.getUnitNum(new ArrayList<Integer>(Arrays.asList(3, 0, 1))));
		assertEquals(3, VirtualDiskHelp.getUnitNum(units(3)));
		VMachine vm = new VMachine();
		vm.name = "web";
		vm.vmPath = "[ds1] web/web.vmx";
		// The disk keeps the vmx path's datastore and folder, then takes the VM name and unit.
		assertEquals("[ds1] web/web_cyanclouds_2", VirtualDiskHelp.getFileName(vm, 2));
	}
}
