package org.apache.ad.showviews;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.apache.ad.activity.ActivityUtils;

/**
 * Changes the cancel button's background to a highlighted nine-patch image when a touch goes down
 * and back to the normal image when it goes up. On every touch event it also resets the vertical
 * padding of both the cancel button and the other button according to the screen width.
 */
class CancelTouchListener implements View.OnTouchListener {
	final PushDetailActivity activity;
	private final Button cancelButton;

	private final Context context;
	private final Button otherButton;

	CancelTouchListener(final PushDetailActivity activity,
			final Button cancelButton, final Context context, final Button otherButton) {
		super();
		this.activity = activity;
		this.cancelButton = cancelButton;
		this.context = context;
		this.otherButton = otherButton;
	}

	public boolean onTouch(final View view, final MotionEvent event) {
		// Only ACTION_DOWN and ACTION_UP change the image. Other actions, such as a move, leave
		// whichever background was set last.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			cancelButton.setBackgroundDrawable(ActivityUtils
					.getDrawable(context, "htfstudio_push_cancel_hl.9.png"));
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			cancelButton.setBackgroundDrawable(ActivityUtils
					.getDrawable(context, "htfstudio_push_cancel_nor.9.png"));
		}
		// Padding is reset on every event, not only on down or up. A width under 480 gives 5 dp
		// top and bottom, and 480 or wider gives 10 dp; for example, a 720-pixel-wide screen takes
		// the last branch and gets 10 dp.
		if(ActivityUtils.getScreenWidth(context)<480){
			otherButton.setPadding(0, ActivityUtils.dpToPx(context, 5), 0, ActivityUtils.dpToPx(context, 5));
			cancelButton.setPadding(0, ActivityUtils.dpToPx(context, 5), 0, ActivityUtils.dpToPx(context, 5));
		}else if(ActivityUtils.getScreenWidth(context)==480){
			otherButton.setPadding(0, ActivityUtils.dpToPx(context, 10), 0, ActivityUtils.dpToPx(context, 10));
			cancelButton.setPadding(0, ActivityUtils.dpToPx(context, 10), 0, ActivityUtils.dpToPx(context, 10));
		}else if(ActivityUtils.getScreenWidth(context)>480){
			otherButton.setPadding(0, ActivityUtils.dpToPx(context, 10), 0, ActivityUtils.dpToPx(context, 10));
			cancelButton.setPadding(0, ActivityUtils.dpToPx(context, 10), 0, ActivityUtils.dpToPx(context, 10));
		}
		// Returning false leaves the event unconsumed, so the button still receives its normal
		// press and click handling.
		return false;
	}
}
