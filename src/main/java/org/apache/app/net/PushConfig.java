package org.apache.app.net;

/**
 * The ad-views server's addresses.
 */
public class PushConfig {
	public static final String SERVER = "http://ads.showviews.example";
	/** The banner list */
	public static final String BANNER_URL = SERVER + "/banner/list";
	/** The recommend list (its caller adds "?app_id=") */
	public static final String RECOMMEND_URL = SERVER + "/recommend/list";
	/** The full-screen ads (the pack list) */
	public static final String PACK_URL = SERVER + "/pack/list";
	/** Where a shown ad is reported */
	public static final String STATS_URL = SERVER + "/stats";
}
