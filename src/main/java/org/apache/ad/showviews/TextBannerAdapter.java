/*
 * Feeds a Gallery with TextViews that show banner names, and repeats the list endlessly. It
 * reports Integer.MAX_VALUE items and maps each position back onto the list with a remainder. Each
 * view gets a TadItemClickListener for its raw position, so a tap opens the same banner the view
 * shows.
 */
package org.apache.ad.showviews;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.ad.receiver.model.AdBanner;

/** Endless gallery of the banners as text: each one's name, tapping opens its target. */
class TextBannerAdapter extends BaseAdapter {
	final AdTextView view;
	private final Activity activity;
	private final ArrayList<?> items;

	TextBannerAdapter(final AdTextView view, final Activity activity, final ArrayList<?> items) {
		this.view = view;
		this.activity = activity;
		this.items = items;
	}

	public int getCount() {
		// An empty list reports zero items, so getView is never asked to take a remainder by zero.
		return items.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		// The item is only the raw position, so a caller that needs the banner must wrap the
		// position as getView does.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = (TextView) convertView;
		// A recycled view keeps the styling it got when it was created, so only a new view is
		// styled here, while its text and listener are set on every call.
		if (text == null) {
			text = new TextView(activity);
			text.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			text.setGravity(Gravity.CENTER_VERTICAL);
			text.setTextColor(Color.BLACK);
			text.setBackgroundColor(Color.rgb(240, 240, 240));
			text.setTextSize(16);
		}
		text.setText(((AdBanner) items.get(position % items.size())).getName());
		// The listener is replaced each time, because a recycled view may arrive from another
		// position.
		text.setOnClickListener(new TadItemClickListener(activity, items, position));
		return text;
	}
}
