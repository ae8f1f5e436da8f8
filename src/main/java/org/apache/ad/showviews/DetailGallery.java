/*
 * A plain Gallery that holds its DetailActivity and adds no behaviour of its own.
 */
package org.apache.ad.showviews;

import android.content.Context;
import android.widget.Gallery;

/** The screenshot gallery of DetailActivity. */
class DetailGallery extends Gallery {
	final DetailActivity activity;

	DetailGallery(final DetailActivity activity, final Context context) {
		super(context);
		this.activity = activity;
	}
}
