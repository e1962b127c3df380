// Stands in for the vCloud SDK's VM: a VM of a vApp in the stand-in's data.
package com.vmware.vcloud.sdk;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.vcloud.api.rest.schema.VmType;
import com.vmware.vcloud.sdk.constants.VMStatus;

import java.math.BigInteger;

public class VM {
	private final JsonNode j;

	VM(JsonNode j) {
		this.j = j;
	}

	public VmType getResource() {
		return new VmType(j);
	}

	public VimRef getVMVimRef() {
		return new VimRef(j.path("moRef").asText());
	}

	public VimRef getVMHostVimRef() {
		return new VimRef(j.path("hostMoRef").asText());
	}

	public Cpu getCpu() {
		return new Cpu(j.path("cpus").asInt());
	}

	public Memory getMemory() {
		return new Memory(BigInteger.valueOf(j.path("memoryMb").asLong()));
	}

	public BigInteger getVmSize() {
		return BigInteger.valueOf(j.path("sizeMb").asLong());
	}

	public VMStatus getVMStatus() {
		return VMStatus.valueOf(j.path("status").asText());
	}

	public GuestCustomization getGuestCustomizationSection() {
		return new GuestCustomization(j.path("computerName").textValue());
	}

	public OsSection getOperatingSystemSection() {
		return new OsSection(new Msg(j.path("os").textValue()));
	}

	public record VimRef(String getMoRef) {}
	public record Cpu(int getNoOfCpus) {}
	public record Memory(BigInteger getMemorySize) {}
	public record GuestCustomization(String getComputerName) {}
	public record OsSection(Msg getDescription) {}
	public record Msg(String getValue) {}
}
