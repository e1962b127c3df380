// Stands in for the Chargeback SDK's named references (currency, computing resource, duration).
package com.vmware.chargeback.javabindings.jaxb;

public class NamedType {
	private final String name;

	public NamedType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
