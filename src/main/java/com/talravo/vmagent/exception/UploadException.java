/*
 * Unchecked exception that carries only a caller-supplied message, outside the VMException family.
 */
package com.talravo.vmagent.exception;

public class UploadException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UploadException(String message) {
		super(message);
	}
}
