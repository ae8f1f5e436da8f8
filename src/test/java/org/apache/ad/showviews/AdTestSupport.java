/*
 * Base class for the ad-library tests. Before each test it clears the app's static state, mounts
 * 25000 blocks of which 20000 are free, and starts an AdViewsServer over the assets directory; the
 * server is stopped after the test. Its static builders produce the JSON answers the tests hand
 * the server. find and withText walk a view tree to locate what a test clicks or checks.
 */
package org.apache.ad.showviews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import adserver.AdViewsServer;
import hk.obsatro.TestHost;

/** The ad-library tests' host: a fresh app with storage mounted and the ad-views server stand-in. */
public abstract class AdTestSupport {
	protected Context app;
	protected AdViewsServer server;

	@Before
	public void startServer() throws Exception {
		TestHost.reset();
		TestHost.mount(25000, 20000);
		app = RuntimeEnvironment.getApplication();
		// A relative File resolves against the working directory, so the tests must run from the
		// module root.
		server = new AdViewsServer(new File("src/main/assets"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected void onWifi(boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports a connected active network whose type is Wi-Fi or mobile, which the download
		// tests use to pick their path.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** A banner list answer as the server sends it: "data" holds its object as a string. */
	public static String bannerList(String... names) {
		// Each name adds one banner whose target ends with the name and whose description is the
		// name plus " game"; no names give an empty result array. The banners sit inside the
		// "data" string, so their quotes are escaped: the Java literal \\\" yields \" in the
		// answer.
		StringBuilder result = new StringBuilder();
		for (String name : names) {
			if (result.length() > 0) result.append(',');
			result.append("{\\\"banner_img\\\":\\\" htfstudio_push_confirm_nor.9.png \\\",\\\"banner_name\\\":\\\"").append(name)
					.append("\\\",\\\"banner_target\\\":\\\"http://games.example/").append(name)
					.append("\\\",\\\"banner_type\\\":\\\"1\\\",\\\"banner_desc\\\":\\\"").append(name)
					.append(" game\\\",\\\"banner_type_val\\\":\\\"0\\\"}");
		}
		return "{\"state\":1,\"message\":\"ok\",\"data\":\"{\\\"url\\\":\\\"" + AdViewsServer.imageUrl("")
				+ "\\\",\\\"result\\\":[" + result + "]}\",\"error\":\"\"}";
	}

	/** One app of a recommend or pack list. */
	public static String item(String name, String pkg, int priority, String... images) {
		StringBuilder urls = new StringBuilder();
		// Each image becomes a quoted URL, comma-separated; priority is written as a bare number.
		for (String image : images) urls.append(urls.length() > 0 ? "," : "").append('"').append(AdViewsServer.imageUrl(image)).append('"');
		return "{\"title\":\"" + name + "\",\"package\":\"" + pkg + "\",\"version\":\"1.0\",\"icon\":\""
				+ AdViewsServer.imageUrl("htfstudio_default.png") + "\",\"apk\":\"" + AdViewsServer.apkUrl(pkg)
				+ "\",\"size\":\"2 MB\",\"desc\":\"About " + name + "\",\"priority\":" + priority + ",\"images\":[" + urls + "]}";
	}

	/** A recommend or pack list answer. */
	public static String appList(String title, String... items) {
		return "{\"data\":{\"body\":{\"title\":\"" + title + "\",\"items\":[" + String.join(",", items) + "]}}}";
	}

	/** Every view of the tree of type that matches. */
	@SuppressWarnings("unchecked")
	protected static <T extends View> List<T> find(View root, Class<T> type, Predicate<T> match) {
		// Depth-first, parent before children, in child order, so get(0) is the first match in
		// that order.
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root) && match.test((T) root)) found.add((T) root);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int x = 0; x < group.getChildCount(); x++) found.addAll(find(group.getChildAt(x), type, match));
		}
		return found;
	}

	protected static View withText(View root, String text) {
		// Matches the whole text exactly. Button extends TextView, so buttons are found too.
		// Returns null when nothing matches.
		List<TextView> views = find(root, TextView.class, v -> text.equals(v.getText().toString()));
		return views.isEmpty() ? null : views.get(0);
	}
}
