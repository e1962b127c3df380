// Stands in for the desktop adapter (ICommandService): pools, desktops, sessions and event reports
// seeded from view.json; the ownership, entitlement, session and pool-size calls change them.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.talravo.hvadapter.service.ICommandService;
import stubs.StubData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommandServiceStub implements ICommandService {
	private final JsonNode data = StubData.read("view.json");
	private final ArrayNode users = (ArrayNode) data.get("users"), pools = (ArrayNode) data.get("pools"),
			desktops = (ArrayNode) data.get("desktops"), sessions = (ArrayNode) data.get("sessions");

	private static List<ObjectNode> find(ArrayNode list, String key, String value) {
		List<ObjectNode> l = new ArrayList<ObjectNode>();
		for (JsonNode n : list)
			if (n.path(key).asText().equalsIgnoreCase(value)) l.add((ObjectNode) n);
		return l;
	}

	private static ObjectNode one(ArrayNode list, String key, String value) {
		List<ObjectNode> l = find(list, key, value);
		if (l.isEmpty()) throw new IllegalArgumentException("Not found: " + value);
		return l.get(0);
	}

	private static String bare(String name) {
		return name.substring(name.lastIndexOf('\\') + 1);
	}

	// A domain user by "DOMAIN\\name" or by the bare name; null when the directory has none.
	private JsonNode user(String name) {
		for (JsonNode u : users) {
			String un = u.get("name").asText();
			if (name != null && (name.equalsIgnoreCase(un) || !name.contains("\\") && name.equalsIgnoreCase(bare(un)))) return u;
		}
		return null;
	}

	private JsonNode knownUser(String name) {
		JsonNode u = user(name);
		if (u == null) throw new IllegalArgumentException("Unknown user: " + name);
		return u;
	}

	private List<ObjectNode> sessionsOf(String userName) {
		JsonNode u = user(userName);
		return u == null ? new ArrayList<ObjectNode>() : find(sessions, "Username", u.get("name").asText());
	}

	private static String json(Object o) {
		try {
			return StubData.MAPPER.writeValueAsString(o);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized String getPool() { return json(pools); }
	public synchronized String getDesktop(String machine) { return json(find(desktops, "Name", machine)); }
	public synchronized String getDesktopInPool(String poolId) { return json(find(desktops, "pool_id", poolId)); }
	public synchronized String getSession(String userName) { return json(sessionsOf(userName)); }
	public synchronized String getActiveSessionInPool(String poolId) { return json(find(sessions, "pool_id", poolId)); }

	public synchronized String getEventReport(String name) {
		JsonNode r = data.get("events").get(name);
		if (r == null) throw new IllegalArgumentException("No event report " + name);
		return json(r);
	}

	public synchronized void updateDesktopOwnership(String machine, String user) {
		ObjectNode d = one(desktops, "Name", machine);
		JsonNode u = knownUser(user);
		d.put("user_displayname", u.get("name").asText()).put("user_sid", u.get("sid").asText());
	}

	public synchronized void removeDesktopOwnership(String machine) {
		one(desktops, "Name", machine).put("user_displayname", "").put("user_sid", "");
	}

	public synchronized void addPoolEntitlement(String poolId, String user) {
		ArrayNode e = one(pools, "pool_id", poolId).withArray("entitlements");
		String un = knownUser(user).get("name").asText();
		for (JsonNode n : e) if (n.asText().equalsIgnoreCase(un)) return;
		e.add(un);
	}

	public synchronized void removePoolEntitlement(String poolId, String user) {
		ArrayNode e = one(pools, "pool_id", poolId).withArray("entitlements");
		JsonNode u = user(user);
		for (int i = e.size() - 1; i >= 0; i--)
			if (u != null && e.get(i).asText().equalsIgnoreCase(u.get("name").asText())) e.remove(i);
	}

	public synchronized void logoffSesion(String userName) {
		List<ObjectNode> gone = sessionsOf(userName);
		for (int i = sessions.size() - 1; i >= 0; i--) if (gone.contains(sessions.get(i))) sessions.remove(i);
	}

	// A disconnected session keeps its duration so far, in the adapter's "N day N hour N minite" text.
	public synchronized void disconnectSesion(String userName) {
		for (ObjectNode s : sessionsOf(userName)) {
			if (!s.path("state").asText().equalsIgnoreCase("CONNECTED")) continue;
			long m;
			try {
				m = (System.currentTimeMillis() - new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH)
						.parse(s.path("startTime").asText()).getTime()) / 60000;
			} catch (Exception e) {
				m = 0;
			}
			s.put("state", "DISCONNECTED").put("duration", (m / 1440) + " day " + (m % 1440 / 60) + " hour " + (m % 60) + " minite");
		}
	}

	public synchronized void updatePoolConfiguration(String poolId, Integer max, Integer min) {
		ObjectNode p = one(pools, "pool_id", poolId);
		if (max == null || min == null || min < 0 || min > max) throw new IllegalArgumentException("Bad pool size " + min + ".." + max);
		p.put("maximumCount", max).put("minimumCount", min);
	}
}
