/*
 * One app entry of the list, built only by parse from a JSON object. Its fields are private and
 * written only there, so other code reads them through the getters. The image list is created with
 * the item and is never null.
 */
package org.apache.ad.receiver.model;

import java.util.ArrayList;

/**
 * One app of a recommend or pack list: what the grid, the full-screen ad and the detail screen show.
 */
public class AdItem {
	private String title;
	private String packageName;
	private String version;
	private String iconUrl;
	private String apkUrl;
	private String size;
	private String description;
	private int priority;
	private final ArrayList<String> imageUrls = new ArrayList<String>();

	public String getTitle() {
		return title;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersion() {
		return version;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public String getSize() {
		return size;
	}

	public String getDescription() {
		return description;
	}

	public int getPriority() {
		return priority;
	}

	public ArrayList<String> getImageUrls() {
		return imageUrls;
	}

	/**
	 * Throws JSONException when title or package is missing, which AdResult.parse turns into a
	 * null result. Every other text key falls back to the empty string.
	 */
	static AdItem parse(org.json.JSONObject json) throws org.json.JSONException {
		AdItem item = new AdItem();
		item.title = json.getString("title");
		item.packageName = json.getString("package");
		item.version = json.optString("version");
		item.iconUrl = json.optString("icon");
		item.apkUrl = json.optString("apk");
		item.size = json.optString("size");
		item.description = json.optString("desc");
		// An entry without a priority counts as priority 1.
		item.priority = json.optInt("priority", 1);
		org.json.JSONArray images = json.optJSONArray("images");
		// A missing images array leaves imageUrls empty rather than null.
		for (int x = 0; images != null && x < images.length(); x++) item.imageUrls.add(images.getString(x));
		return item;
	}
}
