package com.talravo.commons;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The agent's settings: vmagent.properties from the classpath, read once; a Java system property
 * of the same name overrides a value.
 */
public class ContextFactory {
	private static ContextFactory instance;
	private final Properties props = new Properties();

	private ContextFactory() {
		try (InputStream in = ContextFactory.class.getResourceAsStream("/vmagent.properties")) {
			if (in != null) props.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized ContextFactory getInstance() {
		if (instance == null) instance = new ContextFactory();
		return instance;
	}

	public String getProperty(String name) {
		return System.getProperty(name, props.getProperty(name));
	}
}
