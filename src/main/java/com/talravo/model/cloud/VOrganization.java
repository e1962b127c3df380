/*
 * Holds one organization row keyed by elementId: vApp lease times, VM and running-VM limits, SMTP
 * server and port, mail sender and title, and a count of its data centers.
 */
package com.talravo.model.cloud;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

/**
 * A vCloud organization with its lease, quota and mail settings.
 */
public class VOrganization extends BaseEntity {
	public Long elementId;
	public String name;
	public String ou;
	public String fullName;
	public String description;
	public Integer vAppRuntimeRentTime;
	public Integer vAppStorageRentTime;
	public Integer vAppTemplateStorageRentTime;
	public Integer vmLimit;
	public Integer vmRunLimit;
	public String smtpServer;
	public Integer smtpPort;
	public String mailSender;
	public String mailTitle;
	public Integer vdcCount;
	public Date updateTime;

	@Override
	public Object objId() {
		return elementId;
	}
}
