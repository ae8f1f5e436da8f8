package org.apache.ad.showviews;

import android.content.Context;
import android.widget.Gallery;

/** The gallery of the banner strips. */
class BannerGallery extends Gallery {

	BannerGallery(final Context context) {
		super(context);
	}
}
