package org.apache.ad.showviews;

import android.widget.ImageView;

/** The view of one GalleryAdapter cell. */
class ViewHolder {
	final GalleryAdapter adapter;
	ImageView imageView;

	ViewHolder(final GalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
