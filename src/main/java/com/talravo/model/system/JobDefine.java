// The maker's stored job definition (the reconfiguration jobs run by JobScheduleService).
package com.talravo.model.system;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class JobDefine extends BaseEntity {
	public Long elementId;
	public String jobName, jobType, jobParams, jobRuner;
	public Boolean isFished;
	public Date finishTime;

	public Object objId() { return elementId; }
}
