// The maker's stored guest application: a local folder uploaded to a guest and its start file.
package com.talravo.model.system;

import com.talravo.commons.entity.BaseEntity;

public class GuestApp extends BaseEntity {
	public Long elementId;
	public String ostype, localFolderPath, rootFolderName, rootFolderParent, runFile, pathLink, runArguments;

	public Object objId() { return elementId; }
	public String getOstype() { return ostype; }
	public String getLocalFolderPath() { return localFolderPath; }
	public String getRootFolderName() { return rootFolderName; }
	public String getRootFolderParent() { return rootFolderParent; }
	public String getRunFile() { return runFile; }
	public String getPathLink() { return pathLink; }
	public String getRunArguments() { return runArguments; }
}
