package com.talravo.commons;

import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.env.PropertySource;

/**
 * Starts the agent's Spring context (vmagent-context.xml on the classpath) once per JVM; its
 * ${...} placeholders take their values from ContextFactory.
 */
public class FactoryBuilder {
	private static GenericXmlApplicationContext context;

	public static synchronized void setLocation(Class<?> main) {
		if (context != null) return;
		GenericXmlApplicationContext ctx = new GenericXmlApplicationContext();
		ctx.setClassLoader(main.getClassLoader());
		ctx.getEnvironment().getPropertySources().addFirst(new PropertySource<Object>("vmagent.properties") {
			@Override
			public Object getProperty(String name) {
				return ContextFactory.getInstance().getProperty(name);
			}
		});
		ctx.load("classpath:vmagent-context.xml");
		ctx.refresh();
		context = ctx;
	}
}
