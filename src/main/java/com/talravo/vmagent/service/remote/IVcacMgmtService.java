/*
 * Contract for requesting a machine from a catalog item, which yields a Task, and for reading and
 * saving Task records.
 */
package com.talravo.vmagent.service.remote;

import com.talravo.model.system.Task;

public interface IVcacMgmtService {
		
	Task requestMachine(String catalogItemCode, Long vcacConnectorId, Long organizationId, Long userId, Long createById, Long applicationId) throws Exception;
	
	Task getTask(Long task_id);
	
	Task updateTask(Task task);

}
