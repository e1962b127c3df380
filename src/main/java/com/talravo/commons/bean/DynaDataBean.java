// The maker's dynamic bean: one JSON object of the desktop adapter's answers, read by Jackson.
package com.talravo.commons.bean;

import java.util.HashMap;

/**
 * Values keep the type they were stored with; the getters below convert them on each read.
 */
public class DynaDataBean extends HashMap<String, Object> {
	public String getString(String key) {
		Object v = get(key);
		return v == null ? null : v.toString();
	}

	/**
	 * Returns def only when the key is missing or maps to null; an empty string comes back as is.
	 */
	public String getString(String key, String def) {
		String v = getString(key);
		return v == null ? def : v;
	}

	/**
	 * Boolean.valueOf gives true only for "true" in any case, so "yes" gives false.
	 */
	public Boolean getBoolean(String key) {
		String v = getString(key);
		return v == null ? null : Boolean.valueOf(v);
	}

	public Integer getInt(String key) {
		Object v = get(key);
		// A Number is cut by intValue, so 3.9 gives 3. Any other value is parsed as trimmed text,
		// so " 42 " gives 42 and "4.5" throws NumberFormatException.
		return v instanceof Number ? ((Number) v).intValue() : v == null ? null : Integer.valueOf(v.toString().trim());
	}

	public Long getLong(String key) {
		Object v = get(key);
		return v instanceof Number ? ((Number) v).longValue() : v == null ? null : Long.valueOf(v.toString().trim());
	}
}
