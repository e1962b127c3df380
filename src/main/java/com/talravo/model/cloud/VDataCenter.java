/*
 * Holds one virtual data center row, keyed by elementId and tied to its organization by
 * organizationId. It keeps CPU and memory limit, reservation and use, storage allocated and used,
 * and a network quota with its use.
 */
package com.talravo.model.cloud;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

/**
 * A vCloud virtual data center of an organization, with its capacities.
 */
public class VDataCenter extends BaseEntity {
	public Long elementId;
	public String name;
	public String description;
	public Long cpuLimit;
	public Long cpuReserved;
	public Long cpuUsed;
	public Long memLimit;
	public Long memReserved;
	public Long memUsed;
	public Long storageAllocated;
	public Long storageUsed;
	public Integer maxNetworkNum;
	public Integer networkUsedNum;
	public Long organizationId;
	public Date updateTime;

	@Override
	public Object objId() {
		return elementId;
	}
}
