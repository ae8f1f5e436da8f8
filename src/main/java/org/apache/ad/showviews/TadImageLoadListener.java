package org.apache.ad.showviews;

import org.apache.app.net.ImageLoader;

/** Shows a banner of TadGalleryAdapter on its cell when it arrives. */
class TadImageLoadListener implements ImageLoader.Callback {
	final TadGalleryAdapter adapter;

	TadImageLoadListener(final TadGalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
