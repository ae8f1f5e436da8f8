package org.apache.ad.showviews;

import android.content.Context;
import android.widget.Gallery;

/** The banner strip's gallery. */
class BannerGallery extends Gallery {

	BannerGallery(final Context context) {
		super(context);
	}
}
