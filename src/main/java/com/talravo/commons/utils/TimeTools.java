// The maker's date helpers: text to Date; null when the text is missing or doesn't match.
package com.talravo.commons.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTools {
	public static Date parseNormalFullDate(String s) {
		return parseDate(s, "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	}

	public static Date parseDate(String s, String format, Locale locale) {
		try {
			return s == null ? null : new SimpleDateFormat(format, locale).parse(s.trim());
		} catch (Exception e) {
			return null;
		}
	}
}
