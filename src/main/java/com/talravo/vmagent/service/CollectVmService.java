/*
 * Per-object collection contract: an implementer receives a managed object reference, a VMSession,
 * host and VM ids and a general service through setters, while collect itself takes no arguments
 * and returns nothing.
 */
package com.talravo.vmagent.service;

import com.talravo.server.service.remote.IGeneralService;
import com.talravo.vmagent.session.VMSession;
import com.vmware.vim25.ManagedObjectReference;

public interface CollectVmService {
   	
	public void collect();
	public void setMor(ManagedObjectReference mor);
	public void setVMSession(VMSession session);
	public void setHostId(Long hostId);
	public void setVmId(Long vmId);
	public void setIGeneralService(IGeneralService generalService) ;
}
