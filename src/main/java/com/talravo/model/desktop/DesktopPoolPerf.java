// The maker's stored desktop pool sample: active sessions of a pool at a time.
package com.talravo.model.desktop;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class DesktopPoolPerf extends BaseEntity {
	public Long elementId, poolElementId;
	public Integer activeSession;
	public Date sampleTime;

	public Object objId() { return elementId; }
}
