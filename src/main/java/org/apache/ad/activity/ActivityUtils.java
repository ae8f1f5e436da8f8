package org.apache.ad.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.apache.app.net.PushConfig;

/**
 * Screen sizes, the library's images in assets/, and the state of the device and the host app.
 */
public class ActivityUtils {

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** An image of the library's assets, or null when it can't be read. */
	public static Bitmap getBitmap(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static Drawable getDrawable(Context context, String name) {
		return new BitmapDrawable(context.getResources(), getBitmap(context, name));
	}

	/** Apps are downloaded without asking only over Wi-Fi. */
	public static boolean canDownloadDirectly(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** "0" shows the ads always, "1" once AdStatusUtils says ads are on: the host app's AD_SHOW_MODE meta-data. */
	public static String getShowMode(Context context) {
		return metaData(context, "AD_SHOW_MODE");
	}

	public static String getChannelId(Context context) {
		return metaData(context, "AD_CHANNEL_ID");
	}

	public static String getAppId(Context context) {
		return metaData(context, "AD_APP_ID");
	}

	/** The apps the user installed: package name to version name. */
	public static HashMap<String, String> getUserApps(Context context) {
		HashMap<String, String> apps = new HashMap<String, String>();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				apps.put(info.packageName, info.versionName);
			}
		}
		return apps;
	}

	/** Reports to the server, on its own thread, that the ad of an app was shown. */
	public static void sendStats(Context context, String packageName, String version) {
		final String form = "app_id=" + encode(getAppId(context)) + "&channel=" + encode(getChannelId(context))
				+ "&package=" + encode(packageName) + "&version=" + encode(version);
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(PushConfig.STATS_URL).openConnection();
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(form.getBytes(StandardCharsets.UTF_8));
					}
					connection.getResponseCode();
					connection.disconnect();
				} catch (Exception e) {
					// A lost report is not shown again
				}
			}
		}).start();
	}

	private static String encode(String value) {
		return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/** A meta-data value of the host app's manifest as text, "" when it has none. */
	private static String metaData(Context context, String key) {
		try {
			Object value = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.get(key);
			return value == null ? "" : value.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
