/*
 * Holds the counter names listed in HostPerfMetrics, each written as group.name.rollup with the
 * rollup in upper case. The nested Metrics class gives named constants for the datastore,
 * storageAdapter, disk and net entries. Every Metrics constant also appears in HostPerfMetrics,
 * and the four cpu counters have no constant.
 */
package com.talravo.vmagent.parser;

public class MetricHelper {
	/**
	 * Each entry must exactly match a key CouterHelper builds from the host's counter info,
	 * including letter case, or buildMetrics drops it silently.
	 */
	public static final String[] HostPerfMetrics={
		"cpu.system.SUMMATION",
		"cpu.idle.SUMMATION",
		"cpu.wait.SUMMATION",
		"cpu.used.SUMMATION",
		"datastore.numberReadAveraged.AVERAGE",
		"datastore.numberWriteAveraged.AVERAGE",
		"datastore.read.AVERAGE",
		"datastore.write.AVERAGE",
		"datastore.totalReadLatency.AVERAGE",
		"datastore.totalWriteLatency.AVERAGE",
		"storageAdapter.read.AVERAGE",
		"storageAdapter.write.AVERAGE",
		"storageAdapter.numberReadAveraged.AVERAGE",
		"storageAdapter.numberWriteAveraged.AVERAGE",
		"storageAdapter.totalReadLatency.AVERAGE",
		"storageAdapter.totalWriteLatency.AVERAGE",
		"net.received.AVERAGE",
		"net.transmitted.AVERAGE",
		"net.packetsRx.SUMMATION",
		"net.packetsTx.SUMMATION",
		"net.droppedRx.SUMMATION",
		"net.droppedTx.SUMMATION",
		"disk.read.AVERAGE",
		"disk.write.AVERAGE",
		"disk.numberReadAveraged.AVERAGE",
		"disk.numberWriteAveraged.AVERAGE",
		"disk.totalReadLatency.AVERAGE",
		"disk.totalWriteLatency.AVERAGE"
	};

	/**
	 * Metrics is an inner class, but its compile-time constants are read as
	 * MetricHelper.Metrics.fs_readio without any instance.
	 */
	public class Metrics{
		/**
		 * In each group, _readio and _writeio map to numberRead/WriteAveraged, _readkb and
		 * _writekb to read/write, and _readtime and _writetime to totalRead/WriteLatency.
		 */
		public static final String fs_readio="datastore.numberReadAveraged.AVERAGE";
		public static final String fs_writeio="datastore.numberWriteAveraged.AVERAGE";
		public static final String fs_readkb="datastore.read.AVERAGE";
		public static final String fs_writekb="datastore.write.AVERAGE";
		public static final String fs_readtime="datastore.totalReadLatency.AVERAGE";
		public static final String fs_writetime="datastore.totalWriteLatency.AVERAGE";
		
		public static final String hba_readio = "storageAdapter.numberReadAveraged.AVERAGE";
		public static final String hba_writeio ="storageAdapter.numberWriteAveraged.AVERAGE";
		public static final String hba_readkb = "storageAdapter.read.AVERAGE";
		public static final String hba_writekb ="storageAdapter.write.AVERAGE";
		public static final String hba_readtime = "storageAdapter.totalReadLatency.AVERAGE";
		public static final String hba_writetime ="storageAdapter.totalWriteLatency.AVERAGE";
		
		public static final String disk_readio ="disk.numberReadAveraged.AVERAGE";
		public static final String disk_writeio="disk.numberWriteAveraged.AVERAGE";
		public static final String disk_readkb ="disk.read.AVERAGE";
		public static final String disk_writekb = "disk.write.AVERAGE";
		public static final String disk_readtime="disk.totalReadLatency.AVERAGE";
		public static final String disk_writetime ="disk.totalWriteLatency.AVERAGE";
		
		/**
		 * The net group differs: _readio and _writeio map to packet counts, _readkb and _writekb
		 * to received and transmitted, and the drop pair replaces the latency pair.
		 */
		public static final String net_readio ="net.packetsRx.SUMMATION";
		public static final String net_writeio="net.packetsTx.SUMMATION";
		public static final String net_readkb ="net.received.AVERAGE";
		public static final String net_writekb = "net.transmitted.AVERAGE";
		public static final String net_readdrop="net.droppedRx.SUMMATION";
		public static final String net_writedrop = "net.droppedTx.SUMMATION";
	}
}
