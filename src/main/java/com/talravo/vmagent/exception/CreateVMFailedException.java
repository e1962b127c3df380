/*
 * Checked VMException with a fixed message saying virtual machine creation failed.
 */
package com.talravo.vmagent.exception;

public class CreateVMFailedException extends VMException {
	private static final long serialVersionUID = 5839457858101064234L;
	public CreateVMFailedException() {
		super("Faile to create virtual machine");
	}
}
