// The maker's stored host bus adapter of a host.
package com.talravo.model.vm;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class VHostHBA extends BaseEntity {
	public Long elementId, hostElementId;
	public String name, driver, model, status, type, portWwn, iscsiName, iscsiAlias;
	public Long speed;
	public Date updateTime;

	public Object objId() { return elementId; }
}
