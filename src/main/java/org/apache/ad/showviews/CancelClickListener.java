/*
 * On a tap, reports event "25" with the app's name and a count of 1 to Baidu Mobile Stats, then
 * closes the detail screen.
 */
package org.apache.ad.showviews;

import android.view.View;

import com.baidu.mobstat.StatService;

/** Closes PushDetailActivity without downloading. */
class CancelClickListener implements View.OnClickListener {
	final PushDetailActivity activity;

	CancelClickListener(final PushDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View view) {
		StatService.onEvent(activity, "25", activity.appName, 1);
		activity.finish();
	}
}
