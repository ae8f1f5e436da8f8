package org.apache.ad.showviews;

import android.os.Handler;
import android.os.Message;

/** Builds an AdTextView from the banner list (message 1, Bundle key "banner"). */
class TextViewHandler extends Handler {
	final AdTextView view;

	TextViewHandler(final AdTextView view) {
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
