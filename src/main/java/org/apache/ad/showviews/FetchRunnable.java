package org.apache.ad.showviews;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.apache.ad.net.NetRequest;
import org.apache.app.net.PushConfig;

/** Fetches the banner list on its own thread and hands it to the view's handler as message 1. */
class FetchRunnable implements Runnable {
	private final Handler handler;

	FetchRunnable(final TadView view) {
		this(view.handler);
	}

	FetchRunnable(final Handler handler) {
		this.handler = handler;
	}

	public void run() {
		try {
			String answer = NetRequest.get(PushConfig.BANNER_URL);
			Message msg = handler.obtainMessage(1);
			Bundle data = new Bundle();
			data.putString("banner", answer);
			msg.setData(data);
			handler.sendMessage(msg);
		} catch (IOException e) {
			// No list: the strip stays without banners
		}
	}
}
