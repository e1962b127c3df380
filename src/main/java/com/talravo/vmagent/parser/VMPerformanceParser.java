/*
 * Folds a map of performance counter items into one VHostPerf. Throughput and IO counts are summed
 * across every item whose metric name starts with a known prefix. Latency samples are appended to
 * per-prefix lists in lcache and averaged once the loop ends, skipping samples that are zero or
 * below. lcache belongs to the parser instance and is not cleared here, so latency samples from
 * earlier calls on the same instance stay in later averages.
 */
package com.talravo.vmagent.parser;

import com.talravo.model.vm.prf.VHostPerf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VMPerformanceParser {
	 /**
	  * Maps a latency metric prefix to every sample collected for it, in arrival order.
	  */
	 HashMap<String,List<Long>> lcache  = new HashMap<String,List<Long>>();
	public VHostPerf parseHostPerformance(VHostPerf h,Map<String, CouterHelper.CounterItem> vals){

		for(Map.Entry<String, CouterHelper.CounterItem> entry :vals.entrySet()){
			CouterHelper.CounterItem item = entry.getValue();
			// Prefix matching lets several instance-specific items of one metric fall into the
			// same field or list; items matching no prefix are ignored.
			if(item.metric.startsWith("storageAdapter.totalReadLatency.AVERAGE")){
				inputValue("storageAdapter.totalReadLatency.AVERAGE",item);
			}else if(item.metric.startsWith("storageAdapter.totalWriteLatency.AVERAGE")){
				inputValue("storageAdapter.totalWriteLatency.AVERAGE",item);
			}else if(item.metric.startsWith("storageAdapter.read.AVERAGE")){
				h.hbaReadKB=getValue(h.hbaReadKB,item);
			}else if(item.metric.startsWith("storageAdapter.write.AVERAGE")){
				h.hbaWriteKB=getValue(h.hbaWriteKB,item);
			}else if(item.metric.startsWith("storageAdapter.numberReadAveraged.AVERAGE")){
				h.hbaReadIo=getValue(h.hbaReadIo,item);
			}else if(item.metric.startsWith("storageAdapter.numberWriteAveraged.AVERAGE")){
				h.hbaWriteIo=getValue(h.hbaWriteIo,item);
			}else if(item.metric.startsWith("disk.numberReadAveraged.AVERAGE")){
				h.diskReadIo=getValue(h.diskReadIo,item);
			}else if(item.metric.startsWith("disk.numberWriteAveraged.AVERAGE")){
				h.diskWriteIo=getValue(h.diskWriteIo,item);
			}else if(item.metric.startsWith("disk.read.AVERAGE")){
				h.diskReadKB=getValue(h.diskReadKB,item);
			}else if(item.metric.startsWith("disk.write.AVERAGE")){
				h.diskWriteKB=getValue(h.diskWriteKB,item);
			}else if(item.metric.startsWith("disk.totalReadLatency.AVERAGE")){
				inputValue("disk.totalReadLatency.AVERAGE",item);
			}else if(item.metric.startsWith("disk.totalWriteLatency.AVERAGE")){
				inputValue("disk.totalWriteLatency.AVERAGE",item);
			}else if(item.metric.startsWith("net.packetsRx.SUMMATION")){
				h.netReceiveIo=getValue(h.netReceiveIo,item);
			}else if(item.metric.startsWith("net.packetsTx.SUMMATION")){
				h.netTransferIo=getValue(h.netTransferIo,item);
			}else if(item.metric.startsWith("net.received.AVERAGE")){
				h.netReceiveKB=getValue(h.netReceiveKB,item);
			}else if(item.metric.startsWith("net.transmitted.AVERAGE")){
				h.netTransferKB=getValue(h.netTransferKB,item);
			}else if(item.metric.startsWith("datastore.numberReadAveraged.AVERAGE")){
				h.fsReadIo=getValue(h.fsReadIo,item);
			}else if(item.metric.startsWith("datastore.numberWriteAveraged.AVERAGE")){
				h.fsWriteIo=getValue(h.fsWriteIo,item);
			}else if(item.metric.startsWith("datastore.read.AVERAGE")){
				h.fsReadKB=getValue(h.fsReadKB,item);
			}else if(item.metric.startsWith("datastore.write.AVERAGE")){
				h.fsWriteKB=getValue(h.fsWriteKB,item);
			}else if(item.metric.startsWith("datastore.totalReadLatency.AVERAGE")){
				inputValue("datastore.totalReadLatency.AVERAGE",item);
			}else if(item.metric.startsWith("datastore.totalWriteLatency.AVERAGE")){
				inputValue("datastore.totalWriteLatency.AVERAGE",item);
			}
			
		}
		// Averages are taken only after all items are read, so each latency field reflects every
		// sample; a prefix with no samples yields null.
		h.hbaReadLatency=getAvgValueWithoutZero("storageAdapter.totalReadLatency.AVERAGE");
		h.hbaWriteLatency=getAvgValueWithoutZero("storageAdapter.totalWriteLatency.AVERAGE");
		h.diskReadLatency=getAvgValueWithoutZero("disk.totalReadLatency.AVERAGE");
		h.diskWriteLatency=getAvgValueWithoutZero("disk.totalWriteLatency.AVERAGE");
		h.fsReadLatency=getAvgValueWithoutZero("datastore.totalReadLatency.AVERAGE");
		h.fsWriteLatency=getAvgValueWithoutZero("datastore.totalWriteLatency.AVERAGE");
		return h;
	}
	/**
	 * Starts a running total from the item's value when the field is still null, otherwise adds to
	 * it, e.g. 100 then 250 gives 350.
	 */
	public Long getValue(Long val, CouterHelper.CounterItem item) {
		if(val==null)
			return item.value.longValue();
		return val+item.value;
	}
	public void  inputValue(String metricName,CouterHelper.CounterItem item) {
		List<Long> ms =null;
		if(lcache.containsKey(metricName)){
			ms = lcache.get(metricName);
		}else{
			ms = new ArrayList<Long>();
			lcache.put(metricName,ms);
		}
		ms.add(item.value);
	}
	/**
	 * Plain mean with integer division that truncates, e.g. samples 3 and 4 give 3; null when
	 * nothing was collected.
	 */
	public Long getAvgValue(String metricName) {
		List<Long> ms = lcache.get(metricName);
		if(ms==null||ms.size()==0)
			return null;
		Long total = 0L;
		for(Long val :ms){
			total=total+val;
		}
		return total/ms.size();
		
	}
	/**
	 * Mean of the positive samples only, e.g. 0, 4 and 6 give 5; returns 0 when samples exist but
	 * none is positive, and null when none exist.
	 */
	public Long getAvgValueWithoutZero(String metricName) {
		List<Long> ms = lcache.get(metricName);
		if(ms==null||ms.size()==0)
			return null;
		Long total = 0L;
		Integer size =0;
		for(Long val :ms){
			if(val>0){
				total=total+val;
				size++;
			}
				
		}
		if(size==0)
			return 0L;
		return total/size;
	}
	
}
