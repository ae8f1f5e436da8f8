/*
 * A plain Gallery that holds its PushDetailActivity and adds nothing to the framework's behaviour.
 */
package org.apache.ad.showviews;

import android.content.Context;
import android.widget.Gallery;

/** The screenshot gallery of PushDetailActivity. */
class ImageGallery extends Gallery {
	final PushDetailActivity activity;

	ImageGallery(final PushDetailActivity activity, final Context context) {
		super(context);
		this.activity = activity;
	}
}
