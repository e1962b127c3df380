/*
 * Checked base exception for the VM agent exceptions; it carries only a message string.
 */
package com.talravo.vmagent.exception;

public class VMException extends Exception{
	private static final long serialVersionUID = -8836637277333919706L;
	public VMException(String msg){
		super(msg);
	}
}
