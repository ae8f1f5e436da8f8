package org.apache.ad.receiver.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A recommend or pack list answer: {"data":{"body":{"title":…,"items":[{"title", "package",
 * "version", "icon", "apk", "size", "desc", "priority", "images":[…]}, …]}}}.
 */
public class AdResult {
	private final AdData data = new AdData();

	public AdData getData() {
		return data;
	}

	/** The answer, or null when it can't be read. */
	public static AdResult parse(String answer) {
		try {
			JSONObject body = new JSONObject(answer).getJSONObject("data").getJSONObject("body");
			AdResult result = new AdResult();
			result.data.body.title = body.optString("title");
			JSONArray items = body.getJSONArray("items");
			for (int x = 0; x < items.length(); x++) result.data.body.items.add(AdItem.parse(items.getJSONObject(x)));
			return result;
		} catch (JSONException e) {
			return null;
		}
	}
}
