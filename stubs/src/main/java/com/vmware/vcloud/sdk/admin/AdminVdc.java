// Stands in for the vCloud SDK's AdminVdc: a virtual data center of the stand-in's data.
package com.vmware.vcloud.sdk.admin;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.vcloud.api.rest.schema.AdminVdcType;
import com.vmware.vcloud.api.rest.schema.ReferenceType;
import com.vmware.vcloud.sdk.VcloudClient;

import java.util.Collection;

public class AdminVdc {
	private final VcloudClient client;
	private final JsonNode j;

	private AdminVdc(VcloudClient client, JsonNode j) {
		this.client = client;
		this.j = j;
	}

	/**
	 * An unknown href gives IllegalArgumentException here, not VCloudException.
	 */
	public static AdminVdc getAdminVdcByReference(VcloudClient client, ReferenceType ref) {
		return new AdminVdc(client, client.resolve(ref));
	}

	public AdminVdcType getResource() {
		return new AdminVdcType(j);
	}

	public Collection<ReferenceType> getVappRefs() {
		return client.refs(j.path("vapps"));
	}
}
