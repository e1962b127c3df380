// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class Event {
	protected String fullFormattedMessage;
	public String getFullFormattedMessage() { return fullFormattedMessage; }
	public void setFullFormattedMessage(String v) { fullFormattedMessage = v; }
}
