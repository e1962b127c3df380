/*
 * VMException with a fixed message reporting that powering on a virtual machine failed.
 */
package com.talravo.vmagent.exception;

public class PowerOnVMFailedException extends VMException {
	private static final long serialVersionUID = -8980813078950626909L;
	public PowerOnVMFailedException() {
		super("Failed to power on virtual machine");
	}
}
