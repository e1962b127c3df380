/*
 * Unchecked exception whose only constructor supplies a fixed error message.
 */
package com.talravo.vmagent.exception;

public class CatalogItemNullException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	public CatalogItemNullException() {
		super("不存在的服务！");
	}

}
