package com.talravo.vmagent.parser;

import com.vmware.vim25.ArrayOfPerfCounterInfo;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.PerfCounterInfo;
import com.vmware.vim25.PerfEntityMetric;
import com.vmware.vim25.PerfEntityMetricBase;
import com.vmware.vim25.PerfMetricId;
import com.vmware.vim25.PerfMetricIntSeries;
import com.vmware.vim25.PerfMetricSeries;
import com.vmware.vim25.PerfQuerySpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Indexes performance counters both by full name "group.name.ROLLUP" and by numeric key.
 */
public class CouterHelper {
	Map<String,Integer> counterMap = new TreeMap<String,Integer>();
    Map<Integer,PerfCounterInfo> counterIdMap = new HashMap<Integer,PerfCounterInfo>();
    /**
     * initialize the counter information
     * @param info
     */
    public CouterHelper(ArrayOfPerfCounterInfo info){
        List<PerfCounterInfo> counters = info.getPerfCounterInfo();
        for(PerfCounterInfo counter : counters ){
        	String fullCounterName = getCounterName(counter);
            // Two counters with the same full name keep only the later key here, while the id map
            // keeps both.
            counterMap.put(fullCounterName, counter.getKey());
            counterIdMap.put(counter.getKey(), counter); 
        }        
    }
    /**
     * 
     * @param name
     * @return null if not found
     */
    public Integer getCountId(String name){
		if(counterMap.containsKey(name)){
			return counterMap.get(name);
		}else{
			return null;
		}
	}
    /**
     * @param id
     * @return null if not found
     */
    public PerfCounterInfo getCounter(Integer id) {
		if(counterIdMap.containsKey(id)){
			return counterIdMap.get(id);
		}else{
			return null;
		}
	}
    /**
     * @param name
     * @return null if not found
     */
	public PerfCounterInfo getCounter(String name) {
		Integer id = getCountId(name);
		if(id==null){
			return null;
		}

		if(counterIdMap.containsKey(id)){
			return counterIdMap.get(id);
		}else{
			return null;
		}
	}
    
    public String getCounterName(PerfCounterInfo counter) {
		String counterGroup = counter.getGroupInfo().getKey();
        String counterName = counter.getNameInfo().getKey();
        String counterRollupType = counter.getRollupType().toString();
        // Example: group "cpu", name "used", rollup SUMMATION gives "cpu.used.SUMMATION", the form
        // listed in MetricHelper.
        String fullCounterName = counterGroup + "." + counterName + "." + counterRollupType;
        return fullCounterName;
	}

	/**
     * generate counter name from counter id
     * @param counterId
     * @return
     */
    public String genCounterName(Integer counterId){
    	// The id must be known to this helper, because getCounterName needs a non-null counter.
    	PerfCounterInfo counter = this.getCounter(counterId);
    	return this.getCounterName(counter);
    }
    /**
     * build metric ids for all instances of the given counters; names the host does not define are skipped
     * @param counterNames
     * @return
     */
    public List<PerfMetricId> buildMetrics(String[] counterNames){
        List<PerfMetricId> metrics = new ArrayList<PerfMetricId>();
        for(int i = 0 ; i < counterNames.length; i++){
            Integer counterId = this.getCountId(counterNames[i]);
            if(counterId == null){
                continue;
            }
            PerfMetricId metricId = new PerfMetricId();
            metricId.setCounterId(counterId);
            // The "*" instance requests every instance of each counter.
            metricId.setInstance("*");
            metrics.add(metricId);
        }
        return metrics;
    }
    /**
     * build a query spec of the last 15 samples at a 20 second interval
     * @param mo
     * @param metrics
     * @return
     */
    public List<PerfQuerySpec> buildQuerySpec(ManagedObjectReference mo,List<PerfMetricId> metrics){
        PerfQuerySpec spec = new PerfQuerySpec();
        spec.setEntity(mo);
        // Example: 15 samples at the 20-second interval cover the last 5 minutes.
        spec.setMaxSample(new Integer(15));
        spec.getMetricId().addAll(metrics);
        spec.setIntervalId(new Integer(20));
        List<PerfQuerySpec> specs = new ArrayList<PerfQuerySpec>();
        specs.add(spec);
        return specs;
    }
/**
 * 取各entity计数器的平均值，以“计数器名_实例名”为键
 * @param values: 查询得到的entity性能数据
 * @return
 */
public Map<String,CounterItem> getCounterValues(List<PerfEntityMetricBase> values) {
	//结果
	Map<String,CounterItem> vals = new HashMap<String,CounterItem>();
	for (int i = 0; i < values.size(); ++i) {
		// Every entry must be a PerfEntityMetric, or this cast fails.
		List<PerfMetricSeries> listpems = ((PerfEntityMetric) values.get(i)).getValue();
		for (int vi = 0; vi < listpems.size(); ++vi) {
			PerfMetricId id = listpems.get(vi).getId();
			PerfCounterInfo pci = this.getCounter(new Integer(id.getCounterId()));
			if (pci != null) {
				String metric = this.getCounterName(pci);
				// Convert a N-dimension counter into a 1-dimension counter
				String instname = id.getInstance(); // the dimension
				// Series with a null or empty instance name are skipped, as are non-integer
				// series.
				if (instname != null && instname.length() != 0) {
					if (listpems.get(vi) instanceof PerfMetricIntSeries) {
						PerfMetricIntSeries val = (PerfMetricIntSeries) listpems.get(vi);
						List<Long> lislon = val.getValue();
						// Key example: "disk.read.AVERAGE_0". A later series with the same key
						// replaces the earlier one.
						vals.put(metric + "_" + instname, new CounterItem(metric, instname, this.getAverage(lislon)));
					}
				}
			}
		}
	}
	return vals;
}
/**
 * @param vals
 * @return the average of the values
 */
public Long getAverage(List<Long> vals){
	long val = 0L;
	for(Long t : vals){
		val+=t;
	}
	// Integer division truncates: samples 10, 11 and 11 sum to 32 and average to 10.
	return val/vals.size();
}
/**
 * An element of performance entity values 
 *
 */
public class CounterItem{
	/**
	 * Non-static inner class, so each item holds a reference to the helper that created it.
	 */
	public String metric;
	public String instname;
	public Long value;
	public CounterItem(String metric, String instname, Long val){
		this.metric = metric;
		this.instname=instname;
		this.value = val;
	}
}
}
