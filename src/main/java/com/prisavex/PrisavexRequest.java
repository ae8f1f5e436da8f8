/*
 * Performs one exchange with the server. It posts the device ID, package name, last advertisement
 * time and a short hash, then expects JSON with status "ok". On success it records the query time
 * and, if an advertisement is present, stores it and hands it to Prisavex.dispatchAdvertisement.
 * Every failure, from network to parsing, is swallowed and leaves the query time unchanged, so
 * gate 2 lets the next alarm retry.
 */
package com.prisavex;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/*************************************
 * Request To The Server
 *************************************/

public class PrisavexRequest implements Runnable {

	@Override
	public void run() {
		if (Prisavex.debugging) System.out.println("[PrisavexRequest] run()");
		
		if (Prisavex.context == null) {
			if (Prisavex.debugging) System.out.println("[PrisavexRequest] Error: context is not available");
			return;
		}
		
		// A second run returns at once instead of waiting. The finally block that unlocks is
		// reached only after this acquire succeeds.
		if (!Prisavex.requestLock.tryLock()) {
			if (Prisavex.debugging) System.out.println("[PrisavexRequest] Error: another request is running");
			return;
		}
		
		HttpClient http = new DefaultHttpClient();
		
		try {
			String deviceID = Prisavex.getDeviceID();
			String packageName = Prisavex.context.getPackageName();
			
			int time = 0;
			PrisavexAdvertisement lastAd = Prisavex.getLastAdvertisement();
			// t is the time field of the last stored advertisement, or 0 before the first one.
			if (lastAd != null) time = lastAd.time;
			
			// The hash is the first 10 hex characters of md5 over the three values joined by dots.
			// For ID "123", package "com.a" and time 0, the input is "123.com.a.0".
			String hash = Prisavex.md5(deviceID + "." + packageName + "." + Integer.toString(time)).substring(0, 10);
			
			List<NameValuePair> data = new ArrayList<NameValuePair>();

			data.add(new BasicNameValuePair("id", deviceID));
			data.add(new BasicNameValuePair("package", packageName));
			data.add(new BasicNameValuePair("t", Integer.toString(time)));
			data.add(new BasicNameValuePair("h", hash));
			
			// The same fields are sent twice, in the URL query string and as the form body.
			HttpPost query = new HttpPost(Prisavex.URL_QUERY + "?" + URLEncodedUtils.format(data, "utf-8"));
			
			try {
				query.setEntity(new UrlEncodedFormEntity(data, "utf-8"));
			}
			catch (Exception e) {}
			
			HttpResponse response = http.execute(query);
			String str = EntityUtils.toString(response.getEntity());
			JSONObject json = new JSONObject(str);
			if (!json.has("status")) throw new Exception("Invalid JSON answer");
			if (!json.getString("status").equals("ok")) throw new Exception("Invalid JSON answer");

			// Set only after a valid "ok" answer and before the advertisement is handled, so
			// dispatchAdvertisement can still clear it.
			Prisavex.setQueryTime(System.currentTimeMillis());

			if (json.has("advertisement")) {
				PrisavexAdvertisement advertisement = new PrisavexAdvertisement(json.getJSONObject("advertisement"));
				if (Prisavex.debugging) {
					System.out.println("[PrisavexRequest] Advertisement received");
					System.out.println("[PrisavexRequest] id: " + advertisement.id);
					System.out.println("[PrisavexRequest] title: " + advertisement.title);
					System.out.println("[PrisavexRequest] text: " + advertisement.text);
					System.out.println("[PrisavexRequest] action: " + advertisement.action);
					System.out.println("[PrisavexRequest] time: " + advertisement.time);
					System.out.println("[PrisavexRequest] playSound: " + advertisement.playSound);
					System.out.println("[PrisavexRequest] showName: " + advertisement.showName);
					System.out.println("[PrisavexRequest] showOptout: " + advertisement.showOptout);
				}

				Prisavex.setLastAdvertisement(advertisement);
				Prisavex.dispatchAdvertisement();
			}
			else {
				if (Prisavex.debugging) System.out.println("[PrisavexRequest] No advertisements are available");
			}
		}
		catch (Exception e) {
			if (Prisavex.debugging) System.out.println("[PrisavexRequest] Failure: " + e.toString());
		}
		finally {
			http.getConnectionManager().shutdown();
			Prisavex.requestLock.unlock();
		}
	}

}
