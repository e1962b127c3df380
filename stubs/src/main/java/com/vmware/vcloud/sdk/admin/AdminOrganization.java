// Stands in for the vCloud SDK's AdminOrganization: an organization of the stand-in's data.
package com.vmware.vcloud.sdk.admin;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.vcloud.api.rest.schema.AdminOrgType;
import com.vmware.vcloud.api.rest.schema.ReferenceType;
import com.vmware.vcloud.sdk.VcloudClient;

import java.util.Collection;

public class AdminOrganization {
	private final VcloudClient client;
	private final JsonNode j;

	private AdminOrganization(VcloudClient client, JsonNode j) {
		this.client = client;
		this.j = j;
	}

	/**
	 * An unknown href gives IllegalArgumentException from the in-memory index, not the SDK's
	 * VCloudException.
	 */
	public static AdminOrganization getAdminOrgByReference(VcloudClient client, ReferenceType ref) {
		return new AdminOrganization(client, client.resolve(ref));
	}

	public AdminOrgType getResource() {
		return new AdminOrgType(j);
	}

	public Collection<ReferenceType> getAdminVdcRefs() {
		return client.refs(j.path("vdcs"));
	}

	public Collection<ReferenceType> getUserRefs() {
		return client.refs(j.path("users"));
	}
}
