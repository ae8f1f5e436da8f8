package org.apache.ad.showviews;

import android.widget.ImageView;

/** The view of one TadGalleryAdapter cell. */
class TadItemHolder {
	final TadGalleryAdapter adapter;
	ImageView imageView;

	TadItemHolder(final TadGalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
