// The maker's stored desktop session of a user.
package com.talravo.model.desktop;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class DesktopSession extends BaseEntity {
	public Long elementId, activeTime;
	public String userName, sessionId, poolId, desktopName, protocol, state;
	public Date startTime, sampleTime;
	public boolean isConnected;

	public Object objId() { return elementId; }
}
