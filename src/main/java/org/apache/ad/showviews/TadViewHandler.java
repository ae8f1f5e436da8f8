/*
 * On a message with what 1, parses the bundle's banner string into view.adResult and then calls
 * setupViews; other codes are ignored.
 */
package org.apache.ad.showviews;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class TadViewHandler extends Handler {

	final TadView view;

	TadViewHandler(final TadView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Bundle data = msg.getData();
			// adResult is assigned before setupViews runs, so the rebuild sees the new result.
			view.adResult = view.parseResponse(data.getString("banner"));
			view.setupViews();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
