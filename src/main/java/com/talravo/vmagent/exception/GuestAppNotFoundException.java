/*
 * VMException with a fixed message saying the application does not exist.
 */
package com.talravo.vmagent.exception;

public class GuestAppNotFoundException extends VMException {
	private static final long serialVersionUID = 873202914109129637L;
	public GuestAppNotFoundException() {
		super("应用不存在！");
	}
}
