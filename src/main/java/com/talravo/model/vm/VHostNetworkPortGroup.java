// The maker's stored port group of a host, with its shaping and security policy.
package com.talravo.model.vm;

import com.talravo.commons.entity.BaseEntity;

public class VHostNetworkPortGroup extends BaseEntity {
	public Long elementId, hostElementId;
	public String name;
	public Integer vlanId;
	public Boolean trafficEnable, allowPromiscuous, forgedTransmits, macChanges;
	public Long averageBandwidth, peakBandwidth, burstSize;

	public Object objId() { return elementId; }
}
