/*
 * Declares one remote operation, collectionConfiguration, which takes no arguments and returns
 * nothing.
 */
package com.talravo.vmagent.service.remote;

public interface IChargebackMgmtService {

	
	public void collectionConfiguration();
}
