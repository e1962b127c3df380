// Stands in for the Chargeback SDK's LocalSessionManager: logs a client in with a local user.
package com.vmware.chargeback.sdk.commons.base;

import com.fasterxml.jackson.databind.JsonNode;

import javax.security.auth.login.FailedLoginException;

public class LocalSessionManager {
	public void login(ChargebackClient client, String user, String password) throws FailedLoginException {
		for (JsonNode u : client.data.path("users"))
			if (u.path("user").asText().equals(user) && u.path("password").asText().equals(password)) {
				client.loggedIn = true;
				return;
			}
		throw new FailedLoginException("Chargeback login refused for " + user);
	}
}
