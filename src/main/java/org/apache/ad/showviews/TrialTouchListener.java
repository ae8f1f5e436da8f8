package org.apache.ad.showviews;

import android.widget.Button;

/** The pressed look of DetailActivity's download button. */
class TrialTouchListener extends LaterTouchListener {

	TrialTouchListener(final DetailActivity activity, final Button button) {
		super(activity, button);
	}
}
