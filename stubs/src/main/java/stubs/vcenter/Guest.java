// Stands in for the guest operations of a vCenter server: each VM's guest file system and the HTTP endpoint that takes uploads into it.
package stubs.vcenter;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vmware.vim25.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

import stubs.vcenter.Inventory.MO;

class Guest {
	/** Per VM id: path to file bytes (null for a directory); paths compare without case. */
	private final Map<String, TreeMap<String, byte[]>> fs = new HashMap<String, TreeMap<String, byte[]>>();
	private final Map<String, String[]> uploads = new HashMap<String, String[]>();
	private HttpServer server;
	private long pid = 1000;

	void init(MO vm) {
		// Paths compare without case for every VM, while the file systems of Linux guests tell
		// case apart.
		TreeMap<String, byte[]> f = new TreeMap<String, byte[]>(String.CASE_INSENSITIVE_ORDER);
		fs.put(vm.id, f);
		for (JsonNode p : vm.d.path("guestFiles")) {
			String path = norm(p.asText());
			mkdirs(f, parent(path));
			f.putIfAbsent(path, p.asText().matches(".*[\\\\/]") ? null : new byte[0]);
		}
	}

	static String norm(String p) {
		String n = p.matches("[A-Za-z]:") ? p + "\\" : p;
		return n.length() > 1 && n.matches(".*[^:][\\\\/]") ? n.substring(0, n.length() - 1) : n;
	}

	static String parent(String p) {
		int i = Math.max(p.lastIndexOf('\\'), p.lastIndexOf('/'));
		return i < 0 || i == p.length() - 1 ? null : norm(p.substring(0, i + 1));
	}

	private static void mkdirs(TreeMap<String, byte[]> f, String dir) {
		for (String q = dir; q != null && !f.containsKey(q); q = parent(q)) {
			f.put(q, null);
		}
	}

	private TreeMap<String, byte[]> dir(MO vm, String path) throws FileFaultFaultMsg {
		TreeMap<String, byte[]> f = fs.get(vm.id);
		if (path == null || !f.containsKey(norm(path)) || f.get(norm(path)) != null) {
			throw new FileFaultFaultMsg("File " + path + " was not found");
		}
		return f;
	}

	List<GuestFileInfo> list(MO vm, String path, Integer index, Integer max, String pattern) throws FileFaultFaultMsg {
		TreeMap<String, byte[]> f = dir(vm, path);
		List<GuestFileInfo> l = new ArrayList<GuestFileInfo>();
		for (Map.Entry<String, byte[]> e : f.entrySet()) {
			String name = e.getKey().substring(Math.max(e.getKey().lastIndexOf('\\'), e.getKey().lastIndexOf('/')) + 1);
			if (norm(path).equalsIgnoreCase(parent(e.getKey())) && (pattern == null || Pattern.compile(pattern).matcher(name).find())) {
				GuestFileInfo i = new GuestFileInfo();
				i.setPath(name);
				i.setType((e.getValue() == null ? GuestFileType.DIRECTORY : GuestFileType.FILE).value());
				l.add(i);
			}
		}
		int from = Math.min(index == null ? 0 : index, l.size());
		return l.subList(from, max == null || max <= 0 ? l.size() : Math.min(l.size(), from + max));
	}

	void mkdir(MO vm, String path, boolean parents) throws FileFaultFaultMsg {
		TreeMap<String, byte[]> f = fs.get(vm.id);
		if (f.containsKey(norm(path))) {
			throw new FileFaultFaultMsg("File " + path + " already exists");
		}
		if (!parents) {
			dir(vm, parent(norm(path)));
		}
		mkdirs(f, norm(path));
	}

	String upload(MO vm, String path, boolean overwrite) throws FileFaultFaultMsg, IOException {
		TreeMap<String, byte[]> f = dir(vm, parent(norm(path)));
		if (f.containsKey(norm(path)) && (!overwrite || f.get(norm(path)) == null)) {
			throw new FileFaultFaultMsg("File " + path + " already exists");
		}
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/guestFile", this::put);
			server.start();
		}
		String token = UUID.randomUUID().toString();
		uploads.put(token, new String[] { vm.id, norm(path) });
		return "http://*:" + server.getAddress().getPort() + "/guestFile?id=" + token;
	}

	private void put(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		int code;
		synchronized (Inventory.class) {
			String[] u = uploads.remove(String.valueOf(ex.getRequestURI().getQuery()).replace("id=", ""));
			code = !"PUT".equals(ex.getRequestMethod()) ? 405 : u == null ? 404 : 200;
			if (code == 200) {
				fs.get(u[0]).put(u[1], body);
			}
		}
		ex.sendResponseHeaders(code, -1);
		ex.close();
	}

	long start(MO vm, String program, String workDir) throws FileFaultFaultMsg {
		TreeMap<String, byte[]> f = fs.get(vm.id);
		if (program == null || f.get(norm(program)) == null) {
			throw new FileFaultFaultMsg("File " + program + " was not found");
		}
		if (workDir != null) {
			dir(vm, workDir);
		}
		// No program is run: the stub only checks that the file exists and hands out the next
		// number from a counter, while a vCenter starts the process in the guest and returns its
		// real process id.
		return ++pid;
	}
}
