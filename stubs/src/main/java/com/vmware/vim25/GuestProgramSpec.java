// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class GuestProgramSpec {
	protected String programPath;
	protected String arguments;
	protected String workingDirectory;
	public String getProgramPath() { return programPath; }
	public void setProgramPath(String v) { programPath = v; }
	public String getArguments() { return arguments; }
	public void setArguments(String v) { arguments = v; }
	public String getWorkingDirectory() { return workingDirectory; }
	public void setWorkingDirectory(String v) { workingDirectory = v; }
}
