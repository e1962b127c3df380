/*
 * Contract for installing an application into a guest VM. Callers select a VM, check its power
 * state, log into the guest with ready, then upload a local folder and start its run file. In
 * GuestFileManageService, the file helpers exposed here rely on credentials and manager references
 * set by ready.
 */
package com.talravo.vmagent.service;

import com.talravo.model.system.Task;
import com.vmware.vim25.GuestListFileInfo;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.VirtualMachinePowerState;

import java.io.File;
import java.io.IOException;

public interface IGuestFileManageService {
	ManagedObjectReference getVmMORByVmName(String vmName);

	VirtualMachinePowerState powerState();

	void ready(String guestName, String guestPassword, Long appid)
			throws Exception;

	void addApp(String vmInstId, Long appId, String guestName,
			String guestPassword, String ostype, Task task) throws Exception;

	void addAppVmName(String vmName, Long appId, String guestName,
			String guestPassword, String ostype) throws Exception;

	String getRootFolderPath();

	String getLocalFolderPath();

	void uploadFile(File file, String uploadPath) throws Exception;

	void uploadData(String urlString, File file, long fileSize)
			throws IOException;

	GuestListFileInfo getGuestListFileInfo(String filePath, int index,
			int maxResult, String marchPattern);
	
	void makeDirectoryInGuest(String directoryPath,
			boolean createParentDirectories);

}
