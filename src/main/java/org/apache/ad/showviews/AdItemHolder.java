/*
 * Bundles the scroll view and image of one cell with the adapter that owns it; both views start
 * null.
 */
package org.apache.ad.showviews;

import android.widget.ImageView;
import android.widget.ScrollView;

/** The views of one AdSmallGalleryAdapter cell. */
class AdItemHolder {
	final AdSmallGalleryAdapter adapter;
	ScrollView scrollView;
	ImageView imageView;

	AdItemHolder(final AdSmallGalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
