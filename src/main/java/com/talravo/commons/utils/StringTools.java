// The maker's string helpers.
package com.talravo.commons.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringTools {
	/**
	 * Appends value to the comma-separated recent values and keeps the last ten, e.g. "1,2" and 3
	 * give "1,2,3". A null value leaves the values as they are.
	 */
	public static String getRecentTenValues(String values, Integer value) {
		if (value == null) return values;
		List<String> list = new ArrayList<String>();
		if (values != null && values.trim().length() > 0) list.addAll(Arrays.asList(values.trim().split(",")));
		list.add(value.toString());
		return String.join(",", list.subList(Math.max(0, list.size() - 10), list.size()));
	}
}
