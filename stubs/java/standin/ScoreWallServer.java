// Stand-in for the score-wall SDK's hosts (ServerUrls2: fw, api, stat, advt), all on one loopback port.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import adview.web.ServerUrls2;

/**
 * Serves the ad framework (/getfw: the folder stubs/data/scorewall/fw as a zip), the APKs of its
 * offers (/apk/<package>.apk; stubs/data/scorewall/offers.txt gives each package's points), the host
 * list (/getsl), the turn-off state (/querystat), launch reports (/callbackadscore) and each user's
 * points (/score/addscore, /score/getscore, /score/reducescore). Everything it is told stays in
 * memory and its answers come from that.
 */
public class ScoreWallServer {
	private final File data;
	private final HttpServer http;
	private final Map<String, Integer> offers = new HashMap<>();
	private final Map<String, Integer> points = new HashMap<>();
	private final Set<String> credited = new HashSet<>();
	private final Set<String> turnedOff = new HashSet<>();
	private final Map<String, Integer> launches = new HashMap<>();
	/** Each request's path with its query, and its body after a blank, in arrival order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** How long (days) the host list it hands out holds. */
	public int ttlDays = 1;

	/** Starts on a free port of 127.0.0.1, serving the given data folder (stubs/data/scorewall). */
	public ScoreWallServer(File data) throws IOException {
		this.data = data;
		for (String line : Files.readAllLines(new File(data, "offers.txt").toPath())) {
			String[] f = line.trim().split("\\s+");
			if (f.length == 2) {
				offers.put(f[0], Integer.valueOf(f[1]));
			}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** A server on stubs/data/scorewall, with ServerUrls2's hosts pointed at it. */
	public static ScoreWallServer startForApp() throws IOException {
		ScoreWallServer server = new ScoreWallServer(new File("stubs/data/scorewall"));
		ServerUrls2.baseUrl = ServerUrls2.apiUrl = ServerUrls2.statUrl = ServerUrls2.advtUrl = server.url();
		return server;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized int points(String uid) {
		return points.getOrDefault(uid, 0);
	}

	public synchronized void turnOff(String adUnitId) {
		turnedOff.add(adUnitId);
	}

	/** The requests whose path starts with the given one. */
	public List<String> requests(String path) {
		List<String> list = new ArrayList<>();
		synchronized (requests) {
			for (String r : requests) {
				if (r.startsWith(path)) {
					list.add(r);
				}
			}
		}
		return list;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		requests.add(path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body));
		Map<String, String> q = AdServer.params(query);
		q.putAll(AdServer.params(body));
		byte[] answer;
		try {
			answer = answer(path, q);
		} catch (RuntimeException e) {
			answer = null;
		}
		if (answer == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, answer.length);
			OutputStream out = ex.getResponseBody();
			out.write(answer);
			out.close();
		}
		ex.close();
	}

	private synchronized byte[] answer(String path, Map<String, String> q) throws IOException {
		String uid = q.get("uid");
		String json;
		switch (path) {
		case "/getfw":
			return zip(new File(data, "fw"));
		case "/getsl":
			json = "{\"server\":{\"fw\":\"" + url() + "\",\"api\":\"" + url() + "\",\"stat\":\"" + url()
					+ "\",\"advt\":\"" + url() + "\",\"ttl\":" + ttlDays + "}}";
			break;
		case "/querystat":
			json = "{\"status\":" + !turnedOff.contains(q.get("adunitid")) + "}";
			break;
		case "/callbackadscore":
			int n = launches.merge(uid + " " + q.get("appid"), 1, Integer::sum);
			json = "{\"result\":" + n + ",\"msg\":\"launch " + n + " of " + q.get("appid") + " recorded\"}";
			break;
		case "/score/addscore":
			String pkg = q.get("pkg");
			int offer = uid == null || !offers.containsKey(pkg) || !credited.add(uid + " " + pkg) ? 0 : offers.get(pkg);
			points.put(uid, points(uid) + offer);
			json = "{\"status\":" + (offer > 0) + ",\"data\":{\"point\":" + offer + "}}";
			break;
		case "/score/getscore":
			json = "{\"data\":{\"point\":" + points(uid) + "}}";
			break;
		case "/score/reducescore":
			int point = Integer.parseInt(q.get("point"));
			boolean held = point > 0 && point <= points(uid);
			if (held) {
				points.put(uid, points(uid) - point);
			}
			json = "{\"status\":" + held + ",\"data\":{\"point\":" + (held ? point : 0) + "}}";
			break;
		default:
			File apk = new File(data, path.substring(1));
			return path.startsWith("/apk/") && apk.isFile() ? Files.readAllBytes(apk.toPath()) : null;
		}
		return json.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] zip(File dir) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			add(zip, dir, "");
		}
		return bytes.toByteArray();
	}

	private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				add(zip, f, prefix + f.getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(prefix + f.getName()));
				zip.write(Files.readAllBytes(f.toPath()));
				zip.closeEntry();
			}
		}
	}
}
