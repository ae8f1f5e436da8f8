package org.apache.ad.receiver.model;

import java.util.ArrayList;

/**
 * The data of a banner list answer: the images' base URL and the banners.
 */
public class AdPayload {
	private String url;
	private final ArrayList<AdBanner> banners = new ArrayList<AdBanner>();

	public void setUrl(String url) {
		this.url = url;
	}

	/** Never null: an answer without banners has an empty list. */
	public ArrayList<AdBanner> getBanners() {
		return banners;
	}
}
