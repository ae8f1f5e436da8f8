/*
 * Opens the target of one banner with an ACTION_VIEW intent when its view is tapped. The first
 * constructor takes the context and banner list from a TadGalleryAdapter.
 */
package org.apache.ad.showviews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.List;

import org.apache.ad.receiver.model.AdBanner;

/** Opens the target of the banner at a raw gallery position, wrapped onto the list. */
class TadItemClickListener implements View.OnClickListener {
	private final Context context;
	private final List<?> banners;
	private final int position;

	TadItemClickListener(final TadGalleryAdapter adapter, final int position) {
		this(adapter.context, adapter.items, position);
	}

	TadItemClickListener(final Context context, final List<?> banners, final int position) {
		this.context = context;
		this.banners = banners;
		this.position = position;
	}

	public void onClick(final View view) {
		// Gallery positions run past the end of the list, so the remainder picks the banner: with
		// 3 banners, position 7 opens banner 1. An empty list makes this remainder throw
		// ArithmeticException.
		AdBanner banner = (AdBanner) banners.get(position % banners.size());
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getTarget())));
	}
}
