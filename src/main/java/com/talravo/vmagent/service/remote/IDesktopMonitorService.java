/*
 * Declares a single remote call, collectConfiguration, with no arguments and no result.
 */
package com.talravo.vmagent.service.remote;

public interface IDesktopMonitorService {

	public void collectConfiguration();
}
