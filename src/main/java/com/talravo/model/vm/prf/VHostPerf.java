// The maker's stored performance sample of a host (MHz, MB, KB, IO counts, latency ms).
package com.talravo.model.vm.prf;

import com.talravo.commons.entity.BaseEntity;

import java.util.Date;

public class VHostPerf extends BaseEntity {
	public Long elementId, hostElementId;
	public Integer cpuUsed, cpuUseage, memoryUsed, memoryUseage, storageUseage;
	public Long storageUsed, storageCapacity;
	public Long hbaReadKB, hbaWriteKB, hbaReadIo, hbaWriteIo, hbaReadLatency, hbaWriteLatency;
	public Long diskReadKB, diskWriteKB, diskReadIo, diskWriteIo, diskReadLatency, diskWriteLatency;
	public Long fsReadKB, fsWriteKB, fsReadIo, fsWriteIo, fsReadLatency, fsWriteLatency;
	public Long netReceiveKB, netTransferKB, netReceiveIo, netTransferIo;
	public Date sampleTime;

	public Object objId() { return elementId; }
}
