// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class NamePasswordAuthentication {
	protected boolean interactiveSession;
	protected String username;
	protected String password;
	public boolean isInteractiveSession() { return interactiveSession; }
	public void setInteractiveSession(boolean v) { interactiveSession = v; }
	public String getUsername() { return username; }
	public void setUsername(String v) { username = v; }
	public String getPassword() { return password; }
	public void setPassword(String v) { password = v; }
}
