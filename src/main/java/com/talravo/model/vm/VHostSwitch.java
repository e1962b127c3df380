// The maker's stored virtual switch of a host.
package com.talravo.model.vm;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class VHostSwitch extends BaseEntity {
	public Long elementId, hostElementId;
	public String name;
	public Integer numPorts, numPortsAvail;
	public Date updateTime;

	public Object objId() { return elementId; }
}
