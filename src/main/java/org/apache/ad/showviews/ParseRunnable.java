package org.apache.ad.showviews;

import android.os.Bundle;
import android.os.Message;

/** Hands the pack list on to PackServiceHandler as message 1, with the app's package. */
class ParseRunnable implements Runnable {
	final JsonResultHandler handler;

	ParseRunnable(final JsonResultHandler handler) {
		this.handler = handler;
	}

	public void run() {
		PackService service = handler.service;
		Message msg = service.packHandler.obtainMessage(1);
		Bundle data = new Bundle();
		data.putString("packname", service.getPackageName());
		msg.setData(data);
		msg.sendToTarget();
	}
}
