// The maker's stored event (desktop events collected by DesktopMonitorService).
package com.talravo.model.fault;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class Event extends BaseEntity {
	/**
	 * The three levels rise with severity: 1 information, 2 warning, 3 error. A larger
	 * severityValue therefore orders an event as more severe; compare the Integer values with
	 * equals or intValue.
	 */
	public static final Integer INFORMATION_Value = 1, WARNING_Value = 2, ERROR_Value = 3;
	public Long elementId, eventId;
	public String eventType, manufacturer, description, userName, node, nodeName, location, locationType, severity;
	public Integer severityValue, repeatTimes;
	public Date firstOccourence, lastOccourence;

	public Object objId() { return elementId; }
}
