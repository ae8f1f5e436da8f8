/*
 * Stand-in for the push-ad server (push.adnotify.example, mapped to this machine by stubs/hosts).
 * Answers POST /query/ as the client reads it: checks the request's hash h, then answers a JSON
 * object with "status" and, when its starter gave it one, the "advertisement".
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushAdServer {
	public static final String HOST = "push.adnotify.example";

	private final HttpServer server;
	private final List<Map<String, String>> queries = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private volatile String advertisement = null;
	private volatile String status = "ok";

	public PushAdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 0);
		server.createContext("/query/", this::query);
		server.start();
	}

	/** The advertisement (a JSON object) handed out to the next queries; null for none. */
	public void setAdvertisement(String json) {
		advertisement = json;
	}

	/** The status answered to a query whose hash matches ("ok" unless set). */
	public void setStatus(String status) {
		this.status = status;
	}

	/** The form parameters of each query received, oldest first. */
	public List<Map<String, String>> queries() {
		return new ArrayList<Map<String, String>>(queries);
	}

	public void stop() {
		server.stop(0);
	}

	private void query(HttpExchange exchange) throws IOException {
		String answer;
		if (!"POST".equals(exchange.getRequestMethod())) {
			answer = "{\"status\":\"method\"}";
		} else {
			Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
			queries.add(form);
			String expected = md5(form.get("id") + "." + form.get("package") + "." + form.get("t")).substring(0, 10);
			if (!expected.equals(form.get("h"))) {
				answer = "{\"status\":\"hash\"}";
			} else if (advertisement == null || !"ok".equals(status)) {
				answer = "{\"status\":\"" + status + "\"}";
			} else {
				answer = "{\"status\":\"ok\",\"advertisement\":" + advertisement + "}";
			}
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static String readBody(InputStream in) throws IOException {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) continue;
			form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
