/*
 * Declares remote calls that collect configuration and performance data, plus one that returns a
 * connection ticket string.
 */
package com.talravo.vmagent.service.remote;

public interface IVmMonitorService {

	public void collectConfiguration();
	
	public void collectPerformance();
	/**
	 * 获取连接ticket
	 * @return
	 */
	public String getTicket();
}
