/*
 * Marks the dot of the recommendation page the pager shows, redrawing every dot from the assets.
 */
package org.apache.ad.showviews;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.apache.ad.activity.ActivityUtils;

/** Moves the selected dot to the recommendation page shown. */
class RecommendPageChangeListener implements ViewPager.OnPageChangeListener {
	final RecommendDataHandler handler;
	private final ImageView[] indicators;

	RecommendPageChangeListener(final RecommendDataHandler handler, final ImageView[] indicators) {
		this.handler = handler;
		this.indicators = indicators;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * The page index is used as it is, with no modulo, so dot x matches page x.
	 */
	public void onPageSelected(int position) {
		for (int x = 0; x < indicators.length; x++) {
			// The Recommend activity reached through the handler serves as the context for reading
			// the assets.
			indicators[x].setImageBitmap(ActivityUtils.getBitmap(handler.recommend,
					x == position ? "htfstudio_indicator_selected.png" : "htfstudio_indicator_indicator.png"));
		}
	}

	public void onPageScrollStateChanged(int state) {
	}
}
