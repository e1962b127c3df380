// Stands in for the Chargeback SDK's ChargebackClient: a connection to the in-process Chargeback
// stand-in, whose data is stubs/data/chargeback.json.
package com.vmware.chargeback.sdk.commons.base;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.ConnectException;
import java.security.KeyStore;

import stubs.StubData;

public class ChargebackClient {
	final JsonNode data;
	boolean loggedIn;

	public ChargebackClient(String host, KeyStore keyStore, String version) throws ConnectException {
		data = StubData.read("chargeback.json");
		if (!data.path("host").asText().equals(host))
			throw new ConnectException("No Chargeback server at " + host);
	}

	/** The server's data, for the managers; refused until the client has logged in. */
	public JsonNode serverData() {
		if (!loggedIn)
			throw new IllegalStateException("Chargeback client is not logged in");
		return data;
	}
}
