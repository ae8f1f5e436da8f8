/*
 * Reports a Baidu Mobstat event with id "17", labelled with the app's name and counted once, then
 * closes the full-screen ad's activity.
 */
package org.apache.ad.showviews;

import android.view.View;

import com.baidu.mobstat.StatService;

import org.apache.ad.activity.ActivityUtils;

/** The full-screen ad's close icon. */
class ShowDeleteClickListener implements View.OnClickListener {
	final ShowActivity activity;

	ShowDeleteClickListener(final ShowActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View view) {
		StatService.onEvent(activity, "17", ActivityUtils.getAppName(activity), 1);
		activity.finish();
	}
}
