// Stand-in for a vCAC server's catalog REST API over HTTP: catalog items, users, port and the time a
// request takes come from vcac.json; submitted requests live in memory.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubs.StubData;

public class VcacStub {
	private static final String REQUESTS = "/catalog/requests/";
	private static final Map<String, ObjectNode> requests = new ConcurrentHashMap<String, ObjectNode>();
	private static HttpServer server;

	/**
	 * Serves on 127.0.0.1, port vcac.json's "port" unless the system property vcac.port names another.
	 * A port already taken (by the stand-in of another process) is only reported, so that process serves.
	 */
	public static synchronized void start() throws IOException {
		if (server != null) return;
		JsonNode data = StubData.read("vcac.json");
		int port = Integer.getInteger("vcac.port", data.path("port").asInt());
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (BindException e) {
			System.err.println("vCAC stand-in not started: port " + port + " is taken");
			return;
		}
		server.createContext("/catalog/", ex -> {
			try {
				handle(ex, data);
			} finally {
				ex.close();
			}
		});
		server.start();
	}

	private static void handle(HttpExchange ex, JsonNode data) throws IOException {
		String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
		if (!authorized(ex.getRequestHeaders().getFirst("Authorization"), data)) {
			send(ex, 401, null);
		} else if (method.equals("GET") && path.equals("/catalog/items")) {
			send(ex, 200, data.path("catalogItems"));
		} else if (method.equals("POST") && path.equals("/catalog/requests")) {
			ObjectNode r = (ObjectNode) StubData.MAPPER.readTree(ex.getRequestBody());
			boolean known = false;
			for (JsonNode i : data.path("catalogItems"))
				known |= i.path("id").asText().equals(r.path("catalogItemId").asText());
			if (!known || !r.hasNonNull("userId")) {
				send(ex, 400, null);
				return;
			}
			String id = UUID.randomUUID().toString();
			requests.put(id, r.put("id", id).put("submitted", System.currentTimeMillis()));
			ex.getResponseHeaders().set("Location", "http://" + ex.getRequestHeaders().getFirst("Host") + REQUESTS + id);
			send(ex, 201, view(r, data));
		} else if (method.equals("GET") && path.startsWith(REQUESTS) && requests.containsKey(path.substring(REQUESTS.length()))) {
			send(ex, 200, view(requests.get(path.substring(REQUESTS.length())), data));
		} else {
			send(ex, 404, null);
		}
	}

	/** The request as it stands now: STARTED until finishMillis have passed since it was submitted. */
	private static JsonNode view(ObjectNode r, JsonNode data) {
		// Success here depends only on elapsed time since submission, whereas a real vCAC reports
		// the outcome of the provisioning the request actually set off.
		boolean done = System.currentTimeMillis() - r.path("submitted").asLong() >= data.path("finishMillis").asLong();
		return r.deepCopy().put("executionStatus", done ? "SUCCESSFUL" : "STARTED").put("state", done ? "SUCCESSFUL" : "IN_PROGRESS");
	}

	private static boolean authorized(String header, JsonNode data) {
		if (header == null || !header.startsWith("Basic ")) return false;
		String given = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
		for (JsonNode u : data.path("users"))
			if (given.equals(u.path("user").asText() + ":" + u.path("password").asText())) return true;
		return false;
	}

	private static void send(HttpExchange ex, int status, JsonNode body) throws IOException {
		byte[] bytes = body == null ? new byte[0] : StubData.MAPPER.writeValueAsBytes(body);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
