/*
 * VMException with a fixed message reporting that restarting a virtual machine failed.
 */
package com.talravo.vmagent.exception;

public class RestartVMFailedException extends VMException {
	private static final long serialVersionUID = 6613525801758944994L;
	public RestartVMFailedException() {
		super("Failed to restart virtual machine");
	}
}
