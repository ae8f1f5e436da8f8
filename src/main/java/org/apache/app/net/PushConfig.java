package org.apache.app.net;

/**
 * The ad-views server's addresses.
 */
public class PushConfig {
	public static final String SERVER = "http://ads.showviews.example";
	/** The banner list */
	public static final String BANNER_URL = SERVER + "/banner/list";
	/** The recommend list (its caller adds "?app_id=") */
	public static final String PREFS_KEY_DELAY = SERVER + "/recommend/list";
}
