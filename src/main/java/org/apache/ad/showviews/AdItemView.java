package org.apache.ad.showviews;

import android.content.Context;
import android.widget.ScrollView;

/** The scroll view around one small banner's image. */
class AdItemView extends ScrollView {
	final AdSmallGalleryAdapter adapter;

	AdItemView(final AdSmallGalleryAdapter adapter, final Context context) {
		super(context);
		this.adapter = adapter;
	}
}
