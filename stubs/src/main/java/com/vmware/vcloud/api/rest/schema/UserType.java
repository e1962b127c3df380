// Stands in for the vCloud API schema's UserType, backed by a user entry of vcloud.json.
package com.vmware.vcloud.api.rest.schema;

import com.fasterxml.jackson.databind.JsonNode;

public class UserType {
	private final JsonNode j;

	public UserType(JsonNode j) {
		this.j = j;
	}

	public String getId() {
		return j.path("id").textValue();
	}

	public String getName() {
		return j.path("name").textValue();
	}

	public ReferenceType getRole() {
		return new ReferenceType(null, j.path("role").textValue());
	}

	public String getEmailAddress() {
		return j.path("email").textValue();
	}

	public String getTelephone() {
		return j.path("telephone").textValue();
	}
}
