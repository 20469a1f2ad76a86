// Stand-in for the music-service init server (/wapServer/checksmsinitreturn, /wapServer/wapinit2), its SMS registration gateway and the CMWAP gateway in front of it: keeps the registered IMSIs in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * On 127.0.0.1 (a free port). A check answers code 0 for an IMSI it holds, else 1. An IMSI is
 * registered by an SMS "CMO_S=<IMSI>" to one of its service numbers, which the run hands on as the
 * carrier would, or by a WAP init that comes through the CMWAP gateway: requests sent to this server
 * as a proxy (absolute URL) are answered here, whatever host they name. The IMSI of a request is the
 * one in its Authorization header; the request body is read and left aside.
 */
public class MusicInitServer {
	private static final Pattern IMSI = Pattern.compile("IMSI=\"([^\"]*)\"");

	private final HttpServer server;
	private final List<String> numbers;
	private final Set<String> registered = ConcurrentHashMap.newKeySet();

	/** Starts the server, which takes SMS registrations sent to the numbers given. */
	public MusicInitServer(String... numbers) throws IOException {
		this.numbers = Arrays.asList(numbers);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/wapServer/checksmsinitreturn", this::check);
		server.createContext("/wapServer/wapinit2", this::wapInit);
		server.start();
	}

	/** Points the app's settings (init server hosts and the CMWAP proxy) at this server. */
	public MusicInitServer use() {
		String url = "http://127.0.0.1:" + port();
		System.setProperty("cmmusic.qc.server", url);
		System.setProperty("cmmusic.ck.server", url);
		System.setProperty("cmwap.proxy.host", "127.0.0.1");
		System.setProperty("cmwap.proxy.port", String.valueOf(port()));
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** An SMS from the carrier: "CMO_S=<IMSI>" to a service number registers the IMSI. */
	public void sms(String to, String text) {
		if (numbers.contains(to) && text != null && text.startsWith("CMO_S=") && text.length() > 6) {
			registered.add(text.substring(6));
			System.out.println("music-init: SMS to " + to + " registers " + text.substring(6));
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void check(HttpExchange exchange) throws IOException {
		String imsi = imsi(exchange);
		boolean known = imsi != null && registered.contains(imsi);
		answer(exchange, known ? "0" : "1", known ? "registered" : "not registered");
	}

	private void wapInit(HttpExchange exchange) throws IOException {
		String imsi = imsi(exchange);
		if (imsi == null || !exchange.getRequestURI().isAbsolute()) {
			answer(exchange, "1", "no IMSI, or not through the CMWAP gateway");
			return;
		}
		registered.add(imsi);
		answer(exchange, "0", "registered");
	}

	private static String imsi(HttpExchange exchange) {
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		Matcher m = IMSI.matcher(authorization == null ? "" : authorization);
		return m.find() && !m.group(1).isEmpty() ? m.group(1) : null;
	}

	private static void answer(HttpExchange exchange, String code, String desc) throws IOException {
		System.out.println("music-init: " + exchange.getRequestURI() + " " + imsi(exchange) + " -> " + code);
		exchange.getRequestBody().readAllBytes();
		byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><code>" + code + "</code><desc>" + desc + "</desc></response>").getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
