// Stand-in for the vSphere web services SDK type of the same name (called members only).
package com.vmware.vim25;

public class InvalidPropertyFaultMsg extends Exception {
	public InvalidPropertyFaultMsg(String message) { super(message); }
}
