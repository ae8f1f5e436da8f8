package org.apache.ad.showviews;

import org.apache.app.net.ImageLoader;

/** Shows a banner of AdSmallGalleryAdapter on its cell when it arrives. */
class AdImageLoadListener implements ImageLoader.Callback {
	final AdSmallGalleryAdapter adapter;

	AdImageLoadListener(final AdSmallGalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
