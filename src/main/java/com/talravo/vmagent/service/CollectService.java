/*
 * Collection contract: collect returns an int, and setSesion supplies the VMSession.
 */
package com.talravo.vmagent.service;

import com.talravo.vmagent.session.VMSession;

public interface CollectService {
	int collect();
	VMSession setSesion(VMSession session);
}
