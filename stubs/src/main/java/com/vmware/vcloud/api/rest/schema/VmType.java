// Stands in for the vCloud API schema's VmType, backed by a VM entry of vcloud.json.
package com.vmware.vcloud.api.rest.schema;

import com.fasterxml.jackson.databind.JsonNode;

public class VmType {
	private final JsonNode j;

	public VmType(JsonNode j) {
		this.j = j;
	}

	public String getName() {
		return j.path("name").textValue();
	}
}
