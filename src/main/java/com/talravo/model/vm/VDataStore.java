// The maker's stored datastore seen by a host (sizes in MB).
package com.talravo.model.vm;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class VDataStore extends BaseEntity {
	public Long elementId, hostElementId, capacity, freeSpace;
	public String name, url, instId, fullPathName, type;
	public Boolean isMultiHostAccess, isAccessible;
	public Date updateTime;

	public Object objId() { return elementId; }
}
