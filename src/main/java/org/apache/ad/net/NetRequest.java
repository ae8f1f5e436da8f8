package org.apache.ad.net;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Requests to the ad-views server.
 */
public class NetRequest {

	/**
	 * A GET of url (with params added to its query, if any) on its own thread: handler gets
	 * message 1 with the body in obj ("" for an empty one), or -1 when the request fails.
	 */
	public static void request(Context context, String url, Map<String, String> params, final Handler handler) {
		final StringBuilder full = new StringBuilder(url);
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				full.append(full.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8))
						.append('=').append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
			}
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					handler.obtainMessage(1, get(full.toString())).sendToTarget();
				} catch (IOException e) {
					handler.obtainMessage(-1).sendToTarget();
				}
			}
		}).start();
	}

	/** The body of a GET of url as text; an answer other than 200 fails. */
	public static String get(String url) throws IOException {
		return new String(getBytes(url), StandardCharsets.UTF_8);
	}

	/** The body of a GET of url; an answer other than 200 fails. */
	public static byte[] getBytes(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) body.write(buffer, 0, n);
			return body.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
