// The maker's stored physical network adapter of a host.
package com.talravo.model.vm;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class VHostNetworkAdapter extends BaseEntity {
	public Long elementId, hostElementId;
	public String name, mac, driver;
	public Boolean wakeOnLanSupport, autoNegotiateSupport, duplex;
	public Integer linkSpeed;
	public Date updateTime;

	public Object objId() { return elementId; }
}
