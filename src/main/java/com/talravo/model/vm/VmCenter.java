// The maker's stored vCenter.
package com.talravo.model.vm;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class VmCenter extends BaseEntity {
	public Long elementId;
	public String serverUrl, vmType, version, apiVersion;
	public Date updateTime;

	public Object objId() { return elementId; }
	public Long getElementId() { return elementId; }
	public void setServerUrl(String serverUrl) { this.serverUrl = serverUrl; }
	public void setVmType(String vmType) { this.vmType = vmType; }
	public void setVersion(String version) { this.version = version; }
	public void setApiVersion(String apiVersion) { this.apiVersion = apiVersion; }
	public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
}
