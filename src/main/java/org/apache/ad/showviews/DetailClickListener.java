package org.apache.ad.showviews;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;

import org.apache.ad.activity.ActivityUtils;
import org.apache.app.installer.DownloadRecorder;

/**
 * On a click it logs a StatService event with the app name. If ActivityUtils allows a direct
 * download, it starts downloading the app's package through DownloadRecorder. Otherwise it opens
 * DialogActivity with the name, download path and description as extras. In both cases the detail
 * activity then finishes.
 */
class DetailClickListener implements View.OnClickListener {
	final DetailActivity activity;
	DetailClickListener(final DetailActivity detailactivity) {
		super();
		activity = detailactivity;
	}
	public void onClick(final View view) {
		StatService.onEvent(activity, "8", activity.appName, 1);

		if (ActivityUtils.canDownloadDirectly(activity)) {
			final DownloadRecorder recorder = new DownloadRecorder(
					activity);
			recorder.download(activity.appInfo.getDownloadPath(), "apk",
					activity.appName, true);
		} else {
			final Intent intent = new Intent();
			intent.setClass(activity, DialogActivity.class);
			intent.putExtra("name", activity.appName);
			intent.putExtra("path",
					activity.appInfo.getDownloadPath());
			intent.putExtra("des", activity.appInfo.getDescription());
			activity.startActivity(intent);
		}
		// Finishing comes after the download call or startActivity, so the detail screen closes on
		// either path.
		activity.finish();
	}
}
