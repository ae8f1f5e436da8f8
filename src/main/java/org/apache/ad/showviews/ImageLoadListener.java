package org.apache.ad.showviews;

import org.apache.app.net.ImageLoader;

/** Shows an image of PushDetailAdapter on its cell when it arrives. */
class ImageLoadListener implements ImageLoader.Callback {
	final PushDetailAdapter adapter;

	ImageLoadListener(final PushDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
