package com.talravo.vmagent;

import com.talravo.commons.ContextFactory;

import org.springframework.remoting.rmi.RmiProxyFactoryBean;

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

	/** A proxy of the agent's exported service of that interface, as the server reaches it. */
	@SuppressWarnings("unchecked")
	public static <T> T remote(Class<T> type) {
		agent();
		RmiProxyFactoryBean p = new RmiProxyFactoryBean();
		p.setServiceInterface(type);
		p.setServiceUrl("rmi://127.0.0.1:" + ContextFactory.getInstance().getProperty("agent.port") + "/remote" + type.getSimpleName().substring(1));
		p.afterPropertiesSet();
		return (T) p.getObject();
	}
}
