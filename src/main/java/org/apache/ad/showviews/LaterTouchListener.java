/*
 * Gives a DetailActivity button a pressed look by swapping its background colour on touch.
 */
package org.apache.ad.showviews;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/** The pressed look of a DetailActivity button. */
class LaterTouchListener implements View.OnTouchListener {
	final DetailActivity activity;
	private final Button button;

	LaterTouchListener(final DetailActivity activity, final Button button) {
		this.activity = activity;
		this.button = button;
	}

	public boolean onTouch(final View view, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			button.setBackgroundColor(Color.rgb(200, 200, 200));
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			button.setBackgroundColor(Color.rgb(238, 238, 238));
		}
		// Returning false leaves the event to the button, so its click listener still fires after
		// the colour change.
		return false;
	}
}
