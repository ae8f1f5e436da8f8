/*
 * Dims the start button to 60% opacity while a finger is down and restores full opacity when the
 * touch ends. A release is handed to a new PageClickListener, so it acts like a tap on the page.
 */
package org.apache.ad.showviews;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/** The full-screen ad's start button: looks pressed while touched, opens the ad's app on release. */
class StartTouchListener implements View.OnTouchListener {
	final ShowActivity activity;
	private final ImageView button;

	StartTouchListener(final ShowActivity activity, final ImageView button) {
		this.activity = activity;
		this.button = button;
	}

	public boolean onTouch(final View view, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			button.setAlpha(0.6f);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			button.setAlpha(1f);
			new PageClickListener(activity).onClick(view);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancelled gesture only restores the look, and no click fires.
			button.setAlpha(1f);
		}
		// Consuming every event, including DOWN, keeps the rest of the gesture coming to this
		// listener.
		return true;
	}
}
