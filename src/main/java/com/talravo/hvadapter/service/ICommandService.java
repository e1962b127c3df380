// The desktop adapter's RMI service ("remoteCommandService"): reads answer JSON arrays as text.
package com.talravo.hvadapter.service;

/**
 * The six get methods return text for the caller to parse, and the seven change methods return
 * nothing.
 */
public interface ICommandService {
	String getPool();
	String getDesktop(String machine);
	String getDesktopInPool(String poolId);
	String getSession(String userName);
	String getActiveSessionInPool(String poolId);
	String getEventReport(String name);
	void updateDesktopOwnership(String machine, String user);
	void removeDesktopOwnership(String machine);
	void addPoolEntitlement(String poolId, String user);
	void removePoolEntitlement(String poolId, String user);
	void logoffSesion(String userName);
	void disconnectSesion(String userName);
	/**
	 * max and min are boxed Integers, so either can be passed as null.
	 */
	void updatePoolConfiguration(String poolId, Integer max, Integer min);
}
