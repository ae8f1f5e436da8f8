/*
 * Reuses RecommendPagerAdapter's page handling for the full-screen ad's views, passing no
 * Recommend and keeping the activity instead.
 */
package org.apache.ad.showviews;

import android.view.View;

import java.util.List;

/** The full-screen ad's pages. */
class ShowPagerAdapter extends RecommendPagerAdapter {
	final ShowActivity activity;

	ShowPagerAdapter(final ShowActivity activity, final List<View> pages) {
		super(null, pages);
		this.activity = activity;
	}
}
