// The maker's stored performance sample of a VM (MHz, MB, percentages).
package com.talravo.model.vm.prf;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class VMachinePerf extends BaseEntity {
	public Long elementId, vmElementId;
	public Integer cpuUsed, cpuUseage, memoryUsed, memoryUseage, storageUsed, storageUseage;
	public Date sampleTime;

	public Object objId() { return elementId; }
}
