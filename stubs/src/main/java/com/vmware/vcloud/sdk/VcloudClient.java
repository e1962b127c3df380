// Stands in for the vCloud SDK's VcloudClient: an in-process vCloud whose data is stubs/data/vcloud.json, re-read at each login.
package com.vmware.vcloud.sdk;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.vcloud.api.rest.schema.ReferenceType;
import com.vmware.vcloud.sdk.admin.VcloudAdmin;
import com.vmware.vcloud.sdk.constants.Version;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.conn.ssl.SSLSocketFactory;

import stubs.StubData;

public class VcloudClient {
	private final String host;
	private JsonNode data;
	private final Map<String, JsonNode> byHref = new HashMap<String, JsonNode>();

	/**
	 * The version is ignored here; the vCloud SDK uses it to pick the API version.
	 */
	public VcloudClient(String host, Version version) {
		this.host = host;
	}

	public static void setLogLevel(Level level) {
		Logger.getLogger("com.vmware.vcloud").setLevel(level);
	}

	// Nothing goes over the network in the stand-in.
	public void registerScheme(String scheme, int port, SSLSocketFactory factory) {
	}

	/**
	 * Re-reads vcloud.json at each login and refuses with SecurityException, where the vCloud SDK
	 * throws VCloudException.
	 */
	public void login(String user, String password) {
		JsonNode d = StubData.read("vcloud.json");
		if (!d.path("host").asText().equals(host)) throw new IllegalStateException("No vCloud at " + host);
		for (JsonNode l : d.path("logins")) {
			if (l.path("user").asText().equals(user) && l.path("password").asText().equals(password)) {
				byHref.clear();
				index(d);
				data = d;
				return;
			}
		}
		throw new SecurityException("Login refused for " + user);
	}

	private void index(JsonNode n) {
		if (n.has("id")) byHref.put(n.get("id").asText(), n);
		for (JsonNode c : n) if (c.isContainerNode()) index(c);
	}

	public VcloudAdmin getVcloudAdmin() {
		return new VcloudAdmin(this, root().path("orgs"));
	}

	public JsonNode root() {
		if (data == null) throw new IllegalStateException("Not logged in");
		return data;
	}

	public JsonNode resolve(ReferenceType ref) {
		root();
		JsonNode n = byHref.get(ref.getHref());
		if (n == null) throw new IllegalArgumentException("No entity " + ref.getHref());
		return n;
	}

	public List<ReferenceType> refs(JsonNode list) {
		List<ReferenceType> refs = new ArrayList<ReferenceType>();
		for (JsonNode n : list) refs.add(new ReferenceType(n.path("id").asText(), n.path("name").asText()));
		return refs;
	}
}
