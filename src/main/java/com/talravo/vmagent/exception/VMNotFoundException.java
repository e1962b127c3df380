/*
 * VMException with a fixed message saying the virtual machine was not found.
 */
package com.talravo.vmagent.exception;

public class VMNotFoundException extends VMException {
	private static final long serialVersionUID = 873202914109129637L;
	public VMNotFoundException() {
		super("Virtual machine is not been found");
	}
}
