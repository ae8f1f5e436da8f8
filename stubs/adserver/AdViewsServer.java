/*
 * Stand-in for the ad-views library's server (ads.showviews.example, mapped to this machine by
 * stubs/hosts). Serves the JSON lists its starter gives it, the images they name (the placeholder
 * files of src/main/assets under /images/), an apk body under /apk/, and takes the stats reports.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AdViewsServer {
	public static final String HOST = "ads.showviews.example";
	public static final String STATS = "/stats";

	private final HttpServer server;
	private final File images;
	private final Map<String, String> lists = new ConcurrentHashMap<String, String>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/** Serves the images of the given folder (the app's assets). */
	public AdViewsServer(File images) throws IOException {
		this.images = images;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static String imageUrl(String name) {
		return "http://" + HOST + "/images/" + name;
	}

	public static String apkUrl(String name) {
		return "http://" + HOST + "/apk/" + name + ".apk";
	}

	/** The JSON answered at path (a list URL's path); null to answer 404 there. */
	public void setList(String path, String json) {
		if (json == null) lists.remove(path);
		else lists.put(path, json);
	}

	/** The path and query of each request received, oldest first. */
	public List<String> requests() {
		return new ArrayList<String>(requests);
	}

	/** The form of each stats report received. */
	public List<Map<String, String>> reports() {
		return new ArrayList<Map<String, String>>(reports);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		requests.add(query == null ? path : path + "?" + query);
		byte[] body = null;
		String type = "application/json; charset=utf-8";
		if (path.equals(STATS)) {
			String form = PushAdServer.readBody(exchange.getRequestBody());
			reports.add(PushAdServer.parseForm(query != null && form.isEmpty() ? query : form));
			body = "{\"state\":1}".getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/images/")) {
			File file = new File(images, new File(path.substring(8)).getName());
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				type = path.endsWith(".jpg") ? "image/jpeg" : "image/png";
			}
		} else if (path.startsWith("/apk/")) {
			body = apk(path.substring(5));
			type = "application/vnd.android.package-archive";
		} else if (lists.containsKey(path)) {
			body = lists.get(path).getBytes(StandardCharsets.UTF_8);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A small archive in the apk's format, named after the request. */
	private static byte[] apk(String name) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("<manifest package=\"" + name + "\" />").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}
}
