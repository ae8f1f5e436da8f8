/*
 * On a tap, reports event "9" with the app's name and a count of 1 to Baidu Mobile Stats, then
 * closes the detail screen.
 */
package org.apache.ad.showviews;

import android.view.View;

import com.baidu.mobstat.StatService;

/** Closes DetailActivity without downloading. */
class LaterClickListener implements View.OnClickListener {
	final DetailActivity activity;

	LaterClickListener(final DetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View view) {
		StatService.onEvent(activity, "9", activity.appName, 1);
		activity.finish();
	}
}
