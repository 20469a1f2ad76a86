// Stand-in for the cn.ralrinor ad server (http/ApiUrls: reg, init, req, shw, evt, wallevt, walllist, wallrelatlist, upinfo, up, musiclist, s/add, s/sub, s/get) and the host of the files its ads name.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * On 127.0.0.1 (a free port), from the data folder stubs/data/adserver: config.json (the init
 * answer), ads/*.json (one ad each; "type" is the request type it answers), apps/*.json (the app
 * wall; "apptype" is its tab) and files/ (images, pages, the APK; served with Range). "{files}" in
 * the data stands for this server's files address. It issues uuids at "reg" and answers only
 * requests whose signed "q" carries one it issued; shows, events, wall events, device details and
 * voice uploads are kept in memory in arrival order.
 */
public class AdServer {
	public static final String API = "/adif/m/v2/";
	/** Apps on one page of the wall. */
	public static final int PAGE = 2;
	private static final Pattern TYPE = Pattern.compile("\"type\":(\\d+)");

	private static AdServer running;

	private final File data;
	private final HttpServer http;
	/** The init answer's fields; a test may change them. */
	public final Map<String, String> config = new LinkedHashMap<>();
	private final List<String> ads = new ArrayList<>();
	private final List<String> apps = new ArrayList<>();
	private final Map<String, String> users = new HashMap<>();
	private final Map<String, Integer> turns = new HashMap<>();
	private final Map<String, Long> points = new HashMap<>();
	/** What it was told: "shw <uuid> <adid>", "evt <uuid> <adid> <type>", "wallevt <uuid> <type> <sign+time+key+appid+value>", "upinfo <uuid>", "up <adId> <bytes>". */
	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	/** Each request's path, in arrival order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public AdServer(File data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
		Matcher m = Pattern.compile("\"(\\w+)\":\"([^\"]*)\"").matcher(read(new File(data, "config.json")));
		while (m.find()) {
			config.put(m.group(1), m.group(2));
		}
		for (String name : list("ads")) {
			ads.add(read(new File(data, "ads/" + name)));
		}
		for (String name : list("apps")) {
			apps.add(read(new File(data, "apps/" + name)));
		}
	}

	/**
	 * The server of this run on stubs/data/adserver, started on the first call; the app's API
	 * address (ApiUrls.baseUrl, read once from -Dralrinor.api) is pointed at it.
	 */
	public static synchronized AdServer start() throws IOException {
		if (running == null) {
			running = new AdServer(new File("stubs/data/adserver"));
			System.setProperty("ralrinor.api", running.url() + API);
		}
		return running;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The events that start with the given words, e.g. "evt" or "shw". */
	public List<String> events(String start) {
		List<String> list = new ArrayList<>();
		synchronized (events) {
			for (String e : events) {
				if (e.startsWith(start)) {
					list.add(e);
				}
			}
		}
		return list;
	}

	private List<String> list(String folder) {
		String[] names = new File(data, folder).list();
		Arrays.sort(names);
		return Arrays.asList(names);
	}

	private String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim()
				.replace("{files}", url() + "/files/");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			requests.add(path);
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/files/")) {
				file(ex, new File(data, path.substring(1)));
				return;
			}
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/")) {
				q.put("content", String.valueOf(body.length));
			} else {
				q.putAll(params(new String(body, StandardCharsets.ISO_8859_1)));
			}
			String answer = path.startsWith(API) ? answer(path.substring(API.length()), q) : null;
			send(ex, answer == null ? 404 : 200, answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8),
					path.endsWith("musiclist") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
		} finally {
			ex.close();
		}
	}

	private synchronized String answer(String action, Map<String, String> q) throws IOException {
		if (action.equals("reg")) {
			if (empty(q.get("p")) || empty(q.get("e")) || empty(q.get("m"))) {
				return "{\"c\":\"1\"}";
			}
			String uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
			users.put(uuid, q.get("p"));
			return "{\"c\":\"0\",\"uuid\":\"" + uuid + "\"}";
		}
		if (action.equals("up")) {
			events.add("up " + q.get("adId") + " " + q.get("content"));
			return "{\"result\":\"" + (!empty(q.get("q")) && !"0".equals(q.get("content")) ? "ok" : "fail") + "\"}";
		}
		String uuid = action.equals("upinfo") || action.startsWith("s/") ? (users.containsKey(q.get("u")) ? q.get("u") : null)
				: user(q.get("q"));
		if (uuid == null) {
			return "{\"c\":\"2\"}";
		}
		switch (action) {
		case "init":
			StringBuilder b = new StringBuilder("{\"c\":\"0\"");
			for (Map.Entry<String, String> e : config.entrySet()) {
				b.append(",\"").append(e.getKey()).append("\":\"").append(e.getValue()).append('"');
			}
			return b.append('}').toString();
		case "req":
			return ad(uuid, q.get("q"));
		case "shw":
			return known(q.get("adid"), "shw " + uuid + " " + q.get("adid"));
		case "evt":
			return known(q.get("adid"), "evt " + uuid + " " + q.get("adid") + " " + q.get("type"));
		case "wallevt":
			// q = version + type + uuid + md5 (32) + sign + time + key + app id + value
			String s = q.get("q");
			events.add("wallevt " + uuid + " " + s.substring(4, s.indexOf(uuid)) + " "
					+ s.substring(s.indexOf(uuid) + uuid.length() + 32));
			return "{\"c\":\"0\"}";
		case "upinfo":
			events.add("upinfo " + uuid + " " + q.get("b") + " " + q.get("d"));
			return "{\"c\":\"0\"}";
		case "walllist":
			List<String> tab = new ArrayList<>();
			for (String app : apps) {
				if (app.contains("\"apptype\":\"" + q.get("apptype") + "\"")) {
					tab.add(app);
				}
			}
			int page = Integer.parseInt(q.get("page"));
			return list("wall" + q.get("apptype"), tab, tab.subList(Math.min(tab.size(), (page - 1) * PAGE),
					Math.min(tab.size(), page * PAGE)));
		case "wallrelatlist":
			// Related: the wall apps of the same tab as the given one, or all for another id.
			String of = null;
			for (String app : apps) {
				if (app.contains("\"id\":\"" + q.get("adid") + "\"")) {
					of = app.replaceAll("(?s).*(\"apptype\":\"[^\"]*\").*", "$1");
				}
			}
			List<String> related = new ArrayList<>();
			for (String app : apps) {
				if ((of == null || app.contains(of)) && !app.contains("\"id\":\"" + q.get("adid") + "\"")) {
					related.add(app);
				}
			}
			return list("relat" + q.get("adid"), related, related);
		case "s/add":
		case "s/sub":
		case "s/get":
			// A user's online points: added to, taken from while enough are left, read.
			long score = points.getOrDefault(uuid, 0L);
			long change = action.equals("s/get") ? 0 : Long.parseLong(q.get("score"));
			if (action.equals("s/sub") && change > score) {
				return "{\"c\":\"1\",\"score\":\"" + score + "\"}";
			}
			points.put(uuid, score + (action.equals("s/sub") ? -change : change));
			return "{\"c\":\"0\",\"score\":\"" + points.get(uuid) + "\"}";
		case "musiclist":
			return read(new File(data, "files/musiclist.html"));
		default:
			return null;
		}
	}

	/** The uuid it issued that the signed q carries, or null. */
	private String user(String q) {
		if (q != null) {
			for (String uuid : users.keySet()) {
				if (q.contains(uuid)) {
					return uuid;
				}
			}
		}
		return null;
	}

	/**
	 * The next ad, in turn, of the type the request's q names. q = version + uuid + md5 (32) +
	 * app id + time (13 digits) + type + screen "WxH".
	 */
	private String ad(String uuid, String q) {
		int at = q.indexOf(uuid) + uuid.length() + 32 + users.get(uuid).length() + 13;
		String type = q.substring(at, at + 1);
		List<String> of = new ArrayList<>();
		for (String ad : ads) {
			Matcher m = TYPE.matcher(ad);
			if (m.find() && m.group(1).equals(type)) {
				of.add(ad);
			}
		}
		if (of.isEmpty()) {
			return "{\"c\":\"1\"}";
		}
		int turn = turns.merge(uuid + " " + type, 1, Integer::sum) - 1;
		return "{\"c\":\"0\"," + of.get(turn % of.size()).substring(1);
	}

	private String known(String adid, String event) {
		for (List<String> of : Arrays.asList(ads, apps)) {
			for (String ad : of) {
				if (ad.contains("\"id\":\"" + adid + "\"")) {
					events.add(event);
					return "{\"c\":\"0\"}";
				}
			}
		}
		return "{\"c\":\"1\"}";
	}

	private static String list(String rsd, List<String> all, List<String> items) {
		return "{\"c\":\"0\",\"count\":\"" + all.size() + "\",\"rsd\":\"" + rsd + "\",\"adList\":["
				+ String.join(",", items) + "]}";
	}

	/** A file of the data folder, whole or (Range: bytes=from-) from an offset. */
	private static void file(HttpExchange ex, File f) throws IOException {
		if (!f.isFile()) {
			send(ex, 404, new byte[0], null);
			return;
		}
		byte[] all = Files.readAllBytes(f.toPath());
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
		if (m != null && m.matches() && Integer.parseInt(m.group(1)) < all.length) {
			int from = Integer.parseInt(m.group(1));
			int to = m.group(2).isEmpty() ? all.length - 1 : Math.min(all.length - 1, Integer.parseInt(m.group(2)));
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
			send(ex, 206, Arrays.copyOfRange(all, from, to + 1), null);
		} else {
			send(ex, 200, all, null);
		}
	}

	private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	/** The name=value pairs of a query or form body, decoded (the score-wall stand-in reads its own with it too). */
	static Map<String, String> params(String s) {
		Map<String, String> map = new HashMap<>();
		if (s != null) {
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
