/*
 * VMException with a fixed message reporting that powering off a virtual machine failed.
 */
package com.talravo.vmagent.exception;

public class PowerOffVMFailedException extends VMException {
	private static final long serialVersionUID = 7644353693602199228L;
	public PowerOffVMFailedException() {
		super("Failed to power off the virtual machine");
	}
}
