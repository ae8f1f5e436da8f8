package org.apache.ad.showviews;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.IBinder;

import java.util.HashMap;

import org.apache.ad.activity.ActivityUtils;
import org.apache.ad.net.NetRequest;
import org.apache.ad.receiver.model.AdResult;
import org.apache.app.net.PushConfig;

/**
 * Started by a host app: fetches the full-screen ads (the pack list), picks one the user doesn't
 * have and shows it in ShowActivity, then stops.
 */
public class PackService extends Service {
	/** The ads left to show, and the index of the one chosen */
	static AdResult adResult;
	static int adIndex;

	/** The pack list answer, as received */
	String packListJson;
	HashMap<String, String> installedApps = new HashMap<String, String>();
	final Handler packHandler = new PackServiceHandler(this);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NetRequest.request(this, PushConfig.PACK_URL + "?app_id=" + ActivityUtils.getAppId(this), null,
				new JsonResultHandler(this));
		return START_NOT_STICKY;
	}

	/** Every installed package. */
	void loadInstalledApps() {
		installedApps = new HashMap<String, String>();
		for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
			installedApps.put(info.packageName, "");
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
