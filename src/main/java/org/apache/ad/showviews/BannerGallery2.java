package org.apache.ad.showviews;

import android.content.Context;

/** The gallery of the small and text banner strips. */
class BannerGallery2 extends BannerGallery {

	BannerGallery2(final Context context) {
		super(context);
	}
}
