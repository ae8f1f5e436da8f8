/*
 * Applies the stored page height to the Recommend content area when a message with what 1 arrives,
 * but only while layoutPending is set. It then clears the flag, so later messages do nothing. Both
 * contentLayout and appList get full width and pageHeight. The indicator row is shown only when
 * there is more than one page, and otherwise is kept INVISIBLE, so it still takes up space.
 */
package org.apache.ad.showviews;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class RecommendLayoutHandler extends Handler {

	final Recommend recommend;

	RecommendLayoutHandler(final Recommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:

			// Reads indicatorLayout and pageCount set by RecommendDataHandler, so that handler's
			// response must have been processed before this message.
			if (recommend.layoutPending) {
				RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, recommend.pageHeight);
				// Places the content area below the view whose id is 10001.
				titleLayoutParams.addRule(RelativeLayout.BELOW,
						10001);
				recommend.contentLayout.setLayoutParams(titleLayoutParams);

				RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, recommend.pageHeight);
				recommend.appList.setLayoutParams(contentLayoutParams);
				recommend.contentLayout.setVisibility(View.VISIBLE);
				if (recommend.pageCount > 1) {
					recommend.indicatorLayout.setVisibility(View.VISIBLE);
				} else {
					recommend.indicatorLayout.setVisibility(View.INVISIBLE);
				}
				recommend.layoutPending = false;
			}
			break;
		}
	}

}
