package org.apache.receiver;

import android.content.Context;

/**
 * Whether ads are on for this install: they are once the app has been installed for a day.
 */
public class AdStatusUtils {
	public static final long ACTIVE_AFTER = 24 * 60 * 60 * 1000L;

	public static boolean isAdEnabled(Context context) {
		try {
			long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
			return System.currentTimeMillis() - installed >= ACTIVE_AFTER;
		} catch (Exception e) {
			return false;
		}
	}
}
