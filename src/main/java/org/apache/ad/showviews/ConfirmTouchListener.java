package org.apache.ad.showviews;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import org.apache.ad.activity.ActivityUtils;

/**
 * Swaps the confirm button's background between its highlighted and normal images on press and
 * release, the same way CancelTouchListener does for the cancel button. On every touch event it
 * also sets the padding of the confirm button and the other button.
 */
class ConfirmTouchListener implements View.OnTouchListener {
	final PushDetailActivity activity;
	private final Button confirmButton;
	private final Button otherButton;
	private final Context context;

	ConfirmTouchListener(final PushDetailActivity activity,
			final Button confirmButton, final Context context, final Button otherButton) {
		super();
		this.activity = activity;
		this.confirmButton = confirmButton;
		this.context = context;
		this.otherButton = otherButton;
	}

	public boolean onTouch(final View view, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			confirmButton.setBackgroundDrawable(ActivityUtils
					.getDrawable(context, "htfstudio_push_confirm_hl.9.png"));
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			confirmButton.setBackgroundDrawable(ActivityUtils.getDrawable(context,
					"htfstudio_push_confirm_nor.9.png"));
		}
		// Only widths of 480 or more set padding, and both inner branches give the same 10 dp top
		// and bottom. Below 480 this listener leaves the padding as it was.
		if(ActivityUtils.getScreenWidth(context)>=480){
			if(ActivityUtils.getScreenWidth(context)==480){
				confirmButton.setPadding(0, ActivityUtils.dpToPx(context, 10), 0, ActivityUtils.dpToPx(context, 10));
				otherButton.setPadding(0, ActivityUtils.dpToPx(context, 10), 0, ActivityUtils.dpToPx(context, 10));
			}else if(ActivityUtils.getScreenWidth(context)>480){
				confirmButton.setPadding(0, ActivityUtils.dpToPx(context, 10), 0, ActivityUtils.dpToPx(context, 10));
				otherButton.setPadding(0, ActivityUtils.dpToPx(context, 10), 0, ActivityUtils.dpToPx(context, 10));
			}
		}
		// False keeps the event unconsumed, so the click listener on the same button still fires.
		return false;
	}
}
