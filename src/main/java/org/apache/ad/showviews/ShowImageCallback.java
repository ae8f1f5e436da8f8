package org.apache.ad.showviews;

import org.apache.app.net.ImageLoader;

/** Shows a page of the full-screen ad when its image arrives. */
class ShowImageCallback implements ImageLoader.Callback {
	final ShowActivity activity;

	ShowImageCallback(final ShowActivity activity) {
		this.activity = activity;
	}
}
