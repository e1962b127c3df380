// Stands in for the vCloud API schema's AdminVdcType, backed by a VDC entry of vcloud.json.
package com.vmware.vcloud.api.rest.schema;

import com.fasterxml.jackson.databind.JsonNode;

public class AdminVdcType {
	private final JsonNode j;

	public AdminVdcType(JsonNode j) {
		this.j = j;
	}

	public String getName() {
		return j.path("name").textValue();
	}

	public String getDescription() {
		return j.path("description").textValue();
	}

	/**
	 * Never null here; missing cpu or memory values read as 0, while the JAXB getter returns null
	 * when absent.
	 */
	public ComputeCapacity getComputeCapacity() {
		return new ComputeCapacity(new Capacity(j.path("cpu")), new Capacity(j.path("memory")));
	}

	public Capacity getStorageCapacity() {
		return j.has("storage") ? new Capacity(j.get("storage")) : null;
	}

	public Integer getNetworkQuota() {
		return j.path("networkQuota").asInt();
	}

	public Integer getUsedNetworkCount() {
		return j.path("usedNetworkCount").asInt();
	}

	public record ComputeCapacity(Capacity getCpu, Capacity getMemory) {}

	public record Capacity(JsonNode j) {
		public Long getAllocated() {
			return j.path("allocated").asLong();
		}

		public Long getReserved() {
			return j.path("reserved").asLong();
		}

		public Long getUsed() {
			return j.path("used").asLong();
		}
	}
}
