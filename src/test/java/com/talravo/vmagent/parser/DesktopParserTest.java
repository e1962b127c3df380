package com.talravo.vmagent.parser;

import static org.junit.Assert.assertEquals;

import com.talravo.commons.bean.DynaDataBean;
import com.talravo.model.desktop.DesktopSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class DesktopParserTest {
	private static Long minutes(String state, String duration) {
		DynaDataBean b = new DynaDataBean();
		b.put("state", state);
		b.put("duration", duration);
		b.put("startTime", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - 5400000L)));
		return DesktopParser.parseDesktopSession(new DesktopSession(), b).activeTime;
	}

	@Test
	public void activeTimeFromStartOrDuration() {
		assertEquals(Long.valueOf(90), minutes("connected", ""));
		assertEquals(Long.valueOf(1590), minutes("DISCONNECTED", "1 day 2 hour 30 minite"));
		assertEquals(Long.valueOf(45), minutes("DISCONNECTED", "45 minite"));
		assertEquals(Long.valueOf(0), minutes("DISCONNECTED", "x hour"));
	}
}
