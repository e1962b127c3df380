package com.talravo.vmagent;

import com.talravo.commons.ContextFactory;

import stubs.server.StubServer;

/** Starts the stand-in server and the agent once per JVM, on the ports of ContextFactory. */
public class TestHosts {
	private static boolean agent;

	public static synchronized void server() {
		try {
			StubServer.start(Integer.parseInt(ContextFactory.getInstance().getProperty("server.port")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized void agent() {
		server();
		if (!agent) VMAgentLancher.main(new String[0]);
		agent = true;
	}
}
