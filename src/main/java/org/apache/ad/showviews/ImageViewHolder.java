package org.apache.ad.showviews;

import android.widget.ImageView;

/** The view of one PushDetailAdapter cell. */
class ImageViewHolder {
	final PushDetailAdapter adapter;
	ImageView imageView;

	ImageViewHolder(final PushDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
