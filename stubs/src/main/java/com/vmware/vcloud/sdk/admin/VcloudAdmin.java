// Stands in for the vCloud SDK's VcloudAdmin: the system view of the stand-in's organizations.
package com.vmware.vcloud.sdk.admin;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.vcloud.api.rest.schema.ReferenceType;
import com.vmware.vcloud.sdk.VcloudClient;

import java.util.Collection;

public class VcloudAdmin {
	private final VcloudClient client;
	private final JsonNode orgs;

	public VcloudAdmin(VcloudClient client, JsonNode orgs) {
		this.client = client;
		this.orgs = orgs;
	}

	public Collection<ReferenceType> getAdminOrgRefs() {
		return client.refs(orgs);
	}
}
