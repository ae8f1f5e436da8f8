package org.apache.ad.showviews;

/** Fetches the banner list of an AdTextView. */
class TextLoadTask extends FetchRunnable {

	TextLoadTask(final AdTextView view) {
		super(view.handler);
	}
}
