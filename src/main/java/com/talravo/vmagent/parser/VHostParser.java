/*
 * Copies fields from vSphere summary objects onto caller-supplied host, virtual machine and
 * resource pool models, converting byte counts to megabytes and stamping each with the current
 * time. Each static method changes the object it is given and returns that same instance, so a
 * caller can pass a new model or one loaded earlier and refresh it in place. The methods share no
 * state and can be called in any order.
 */
package com.talravo.vmagent.parser;

import com.talravo.model.vm.VHost;
import com.talravo.model.vm.VMachine;
import com.talravo.model.vm.VResourcePool;
import com.vmware.vim25.HostListSummary;
import com.vmware.vim25.ResourcePoolSummary;
import com.vmware.vim25.VirtualMachineSummary;

import java.util.Calendar;

public class VHostParser {
	public static VHost parseHost(VHost h,HostListSummary summary){
		h.name = summary.getConfig().getName();
		h.mgmtIp = summary.getManagementServerIp();
		h.model=summary.getHardware().getModel();
		h.vendor=summary.getHardware().getVendor();
		h.cpuModel=summary.getHardware().getCpuModel();
		h.cpuNum=(int)summary.getHardware().getNumCpuPkgs();
		h.cpuCoreNum=(int)summary.getHardware().getNumCpuCores();
		h.cpuCoreSpeed=summary.getHardware().getCpuMhz();
		// Aggregate speed is cores times per-core MHz, e.g. 8 cores at 2400 MHz gives 19200.
		h.cpuAllSpeed=h.cpuCoreNum*h.cpuCoreSpeed;
		// Bytes are divided by 1024 twice to get megabytes, e.g. 68719476736 bytes becomes 65536.
		h.memory=summary.getHardware().getMemorySize()/1024/1024;
		h.osType=summary.getConfig().getProduct().getOsType();
		h.status=summary.getOverallStatus().value();	
		h.updateTime =Calendar.getInstance().getTime();
		h.updateFlag = Short.valueOf((short)1);
		return h;
	}
	public static VMachine parseVMachine(VMachine vm,VirtualMachineSummary  summary){
		vm.name = summary.getConfig().getName();
		vm.osType = summary.getConfig().getGuestFullName();
		vm.cpuNum = summary.getConfig().getNumCpu();
		if(summary.getStorage()!=null){
			vm.capacity = summary.getStorage().getCommitted()/1024/1024;
			// Committed and uncommitted bytes are each truncated to megabytes before adding, so
			// the total is committed MB plus uncommitted MB.
			vm.totalCapacity = summary.getStorage().getUncommitted()/1024/1024+vm.capacity;
		}else{
			// Without storage data both sizes are zeroed rather than left at older values.
			vm.capacity = 0L;
			vm.totalCapacity = 0L;
		}
		vm.memory = summary.getConfig().getMemorySizeMB();
		vm.vmPath = summary.getConfig().getVmPathName();
		vm.ipAddress = summary.getGuest().getIpAddress();
		vm.hostName = summary.getGuest().getHostName();
		vm.status = summary.getOverallStatus().value();
		// When uptime is absent, runTime keeps whatever value the passed object already had;
		// otherwise seconds become whole minutes by truncation, e.g. 3599 seconds gives 59.
		if(summary.getQuickStats().getUptimeSeconds()!=null)
			vm.runTime = Long.valueOf(summary.getQuickStats().getUptimeSeconds().intValue()/60);//Min
		vm.powerStatus = summary.getRuntime().getPowerState().value();
		vm.updateTime =Calendar.getInstance().getTime();
		vm.isTemplate = Boolean.valueOf(summary.getConfig().isTemplate());
		return vm;
	}
	public static VResourcePool parseVResourcePool(VResourcePool pool,ResourcePoolSummary summary){
		pool.configedMemory=Long.valueOf(summary.getConfiguredMemoryMB().intValue());
		pool.cpuExpandable=summary.getConfig().getCpuAllocation().isExpandableReservation();
		pool.cpuReserve=summary.getConfig().getCpuAllocation().getReservation();
		pool.cpuLimit=summary.getConfig().getCpuAllocation().getLimit();
		pool.cpuShare=Long.valueOf(summary.getConfig().getCpuAllocation().getShares().getShares());
		pool.memoryExpandable=summary.getConfig().getMemoryAllocation().isExpandableReservation();
		pool.memoryLimit=summary.getConfig().getMemoryAllocation().getLimit();
		pool.memoryReserve=summary.getConfig().getMemoryAllocation().getReservation();
		pool.memoryShare=Long.valueOf(summary.getConfig().getMemoryAllocation().getShares().getShares());
		// CPU usage figures are copied unchanged, while the two memory figures below are divided
		// by 1024 twice like the host memory size.
		pool.maxCpuUsed = summary.getRuntime().getCpu().getMaxUsage();
		pool.cpuUsed = summary.getRuntime().getCpu().getOverallUsage();
		pool.maxMemoryUsed = summary.getRuntime().getMemory().getMaxUsage()/1024/1024;
		pool.memoryUsed = summary.getRuntime().getMemory().getOverallUsage()/1024/1024;
		pool.status = summary.getRuntime().getOverallStatus().value();
		pool.updateTime =Calendar.getInstance().getTime();
		return pool;
	}
}
