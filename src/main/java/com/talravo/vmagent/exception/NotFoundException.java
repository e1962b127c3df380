/*
 * VMException whose message appends "has not been found" to the given name.
 */
package com.talravo.vmagent.exception;

public class NotFoundException extends VMException {
	private static final long serialVersionUID = -9202116656862638564L;
	public NotFoundException(String msg) {
		super(msg +" has not been found");
	}
}
