/*
 * Hands an AdTextView, its page count and its dot images to IndicatorSelectListener, and adds no
 * behaviour of its own.
 */
package org.apache.ad.showviews;

import android.widget.ImageView;

/** The dots of an AdTextView. */
class TextIndicatorListener extends IndicatorSelectListener {

	TextIndicatorListener(final AdTextView view, final int count, final ImageView[] indicators) {
		super(view, count, indicators);
	}
}
