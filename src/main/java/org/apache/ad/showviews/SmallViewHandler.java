package org.apache.ad.showviews;

import android.os.Handler;
import android.os.Message;

/** Builds an AdSmallView from the banner list (message 1, Bundle key "banner"). */
class SmallViewHandler extends Handler {
	final AdSmallView view;

	SmallViewHandler(final AdSmallView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			view.response = view.parseResponse(msg.getData().getString("banner"));
			view.buildView();
		}
		super.handleMessage(msg);
	}
}
