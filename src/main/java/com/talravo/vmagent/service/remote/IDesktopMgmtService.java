/*
 * Declares remote desktop operations: setting or removing a desktop's owner, logging off or
 * disconnecting a session, and updating a pool's capacity and spares.
 */
package com.talravo.vmagent.service.remote;

import java.util.Date;

public interface IDesktopMgmtService {
	public void updateDesktopOwnership(String id,String serial,Date recycle);
	public void removeDesktopOwnership(String id);
	
	public void logoffSession(String id); //注销会话
	public void disconnectSession(String id); //断开会话.
	public void updatePoolConfiguration(String poolId,Integer capacity,Integer poolSparesSize);
}
