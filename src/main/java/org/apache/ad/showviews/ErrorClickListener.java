package org.apache.ad.showviews;

import android.view.View;

/** A tap on the recommendation screen's error view tries again. */
class ErrorClickListener implements View.OnClickListener {
	final Recommend recommend;

	ErrorClickListener(final Recommend recommend) {
		this.recommend = recommend;
	}

	public void onClick(final View view) {
		recommend.loadRecommend(true);
	}
}
