// Stands in for the vCloud API schema's ReferenceType: a link to an entity by href, with its name.
package com.vmware.vcloud.api.rest.schema;

public class ReferenceType {
	private final String href;
	private final String name;

	public ReferenceType(String href, String name) {
		this.href = href;
		this.name = name;
	}

	public String getHref() {
		return href;
	}

	public String getName() {
		return name;
	}
}
