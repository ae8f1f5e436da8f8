package org.apache.ad.showviews;

import org.apache.app.net.ImageLoader;

/** Shows an image of GalleryAdapter on its cell when it arrives. */
class ImageCallback implements ImageLoader.Callback {
	final GalleryAdapter adapter;

	ImageCallback(final GalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
