package org.apache.ad.showviews;

import android.view.View;

/** A tap on a page of the full-screen ad opens the ad's app. */
class PageClickListener implements View.OnClickListener {
	final ShowActivity activity;

	PageClickListener(final ShowActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View view) {
		activity.startActivity(RecommendGridAdapter.detailIntent(activity,
				activity.adResult.getData().getBody().getItems().get(activity.index)));
	}
}
