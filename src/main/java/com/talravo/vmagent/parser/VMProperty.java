/*
 * Supplies a fixed list of vSphere property paths to read for a host, in a set order, as a string
 * array.
 */
package com.talravo.vmagent.parser;

import java.util.ArrayList;
import java.util.List;

public class VMProperty {
	public static String[] getVHostPropertiesDef(){
		List<String> props = new ArrayList<String>();
		props.add("config.product.productLineId");//esx
		props.add("summary.hardware.cpuMhz");//cpu freq
		props.add("summary.hardware.numCpuCores"); //core 			
		props.add("summary.hardware.cpuModel");//cpu model
		props.add("summary.hardware.uuid");//uuid
		props.add("summary.hardware.vendor");//vendor
		props.add("summary.hardware.model");//model		
		props.add("summary.hardware.memorySize"); //mem size 		
		props.add("summary.hardware.numNics");//nic size
		
		props.add("summary.config.name");
		props.add("summary.config.product.osType");//osType
		props.add("summary.config.vmotionEnabled");//vmotion
		
		props.add("summary.quickStats.overallCpuUsage");//cpu usage
		props.add("summary.quickStats.overallMemoryUsage");//memory usage
		// This path sits under config rather than summary, unlike most entries above.
		props.add("config.storageDevice.scsiLun"); 
		return parseString(props);
	}
	
	/**
	 * Copies the list into a new array of the same size, keeping element order.
	 */
	public static String[] parseString(List<String> vals){
		String svals[]=new String[vals.size()];
		for(int i=0;i<vals.size();i++){
			svals[i]=vals.get(i);
		}
		return svals;
	}
}
