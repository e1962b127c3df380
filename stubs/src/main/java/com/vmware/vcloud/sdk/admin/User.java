// Stands in for the vCloud SDK's admin User: a user of an organization in the stand-in's data.
package com.vmware.vcloud.sdk.admin;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.vcloud.api.rest.schema.ReferenceType;
import com.vmware.vcloud.api.rest.schema.UserType;
import com.vmware.vcloud.sdk.VcloudClient;

public class User {
	private final JsonNode j;

	private User(JsonNode j) {
		this.j = j;
	}

	public static User getUserByReference(VcloudClient client, ReferenceType ref) {
		return new User(client.resolve(ref));
	}

	public UserType getResource() {
		return new UserType(j);
	}
}
