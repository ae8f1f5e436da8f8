package org.apache.ad.showviews;

/** Fetches the banner list of an AdSmallView. */
class SmallLoadTask extends FetchRunnable {

	SmallLoadTask(final AdSmallView view) {
		super(view.handler);
	}
}
