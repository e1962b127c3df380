// Stands in for the vCloud SDK's Vapp: a vApp of the stand-in's data and its VMs.
package com.vmware.vcloud.sdk;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.vcloud.api.rest.schema.ReferenceType;

import java.util.ArrayList;
import java.util.List;

public class Vapp {
	private final JsonNode j;

	private Vapp(JsonNode j) {
		this.j = j;
	}

	public static Vapp getVappByReference(VcloudClient client, ReferenceType ref) {
		return new Vapp(client.resolve(ref));
	}

	public List<VM> getChildrenVms() {
		List<VM> vms = new ArrayList<VM>();
		for (JsonNode vm : j.path("vms")) vms.add(new VM(vm));
		return vms;
	}
}
