// Stands in for the vCloud API schema's AdminOrgType, backed by an organization entry of vcloud.json.
package com.vmware.vcloud.api.rest.schema;

import com.fasterxml.jackson.databind.JsonNode;

public class AdminOrgType {
	private final JsonNode j;

	public AdminOrgType(JsonNode j) {
		this.j = j;
	}

	public String getName() {
		return j.path("name").textValue();
	}

	public String getFullName() {
		return j.path("fullName").textValue();
	}

	public String getDescription() {
		return j.path("description").textValue();
	}

	/**
	 * Never null here; a missing entry reads its numbers as 0, whereas JAXB getters return null
	 * for absent elements.
	 */
	public Settings getSettings() {
		return new Settings(j.path("settings"));
	}

	public record Settings(JsonNode j) {
		public Lease getVAppLeaseSettings() {
			return new Lease(j.path("vAppLease"));
		}

		public Lease getVAppTemplateLeaseSettings() {
			return new Lease(j.path("vAppTemplateLease"));
		}

		public General getOrgGeneralSettings() {
			return new General(j.path("general"));
		}

		public Email getOrgEmailSettings() {
			return new Email(j.path("email"));
		}
	}

	public record Lease(JsonNode j) {
		public Integer getDeploymentLeaseSeconds() {
			return j.path("deploymentLeaseSeconds").asInt();
		}

		public Integer getStorageLeaseSeconds() {
			return j.path("storageLeaseSeconds").asInt();
		}
	}

	public record General(JsonNode j) {
		public Integer getStoredVmQuota() {
			return j.path("storedVmQuota").asInt();
		}

		public Integer getDeployedVMQuota() {
			return j.path("deployedVMQuota").asInt();
		}
	}

	public record Email(JsonNode j) {
		public Smtp getSmtpServerSettings() {
			return new Smtp(j.path("smtpServer").path("host").textValue(), j.path("smtpServer").path("port").asInt());
		}

		public String getFromEmailAddress() {
			return j.path("fromEmailAddress").textValue();
		}

		public String getDefaultSubjectPrefix() {
			return j.path("defaultSubjectPrefix").textValue();
		}
	}

	public record Smtp(String getHost, int getPort) {}
}
