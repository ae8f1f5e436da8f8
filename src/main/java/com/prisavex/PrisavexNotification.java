/*
 * Builds the status-bar notification for an advertisement. The platform first builds its standard
 * title and text view. That view is inflated temporarily to find the TextView showing the
 * advertisement text. The standard view is then nested inside a custom layout that adds the host
 * app's name and the opt-out address, each hidden when the advertisement turns it off. Tapping
 * opens the advertisement's intent and clears the notification.
 */
package com.prisavex;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

/*************************************
 * Notification Displaying an Advertisement
 *************************************/

public class PrisavexNotification extends Notification {
	
	public PrisavexNotification(PrisavexAdvertisement advertisement) {
		super(R.drawable.prisavex_icon, advertisement.title, 0);
		flags |= FLAG_AUTO_CANCEL;
		
		if (advertisement.playSound) defaults = DEFAULT_SOUND;
		
		Intent clickIntent = advertisement.getIntent();
		PendingIntent pending = PendingIntent.getActivity(Prisavex.context, 0, clickIntent, 0);
		setLatestEventInfo(Prisavex.context, advertisement.title, advertisement.text, pending);
		
		LinearLayout tmpLayout = new LinearLayout(Prisavex.context);
		// Inflating the standard RemoteViews gives real views whose IDs and texts can be
		// inspected.
		ViewGroup tmpLayoutGroup = (ViewGroup) contentView.apply(Prisavex.context, tmpLayout);
		// Must run before contentView is replaced, because fixLayout records its setBoolean call
		// on the standard RemoteViews whose IDs it found.
		fixLayout(tmpLayoutGroup, advertisement);
		
		RemoteViews layout = new RemoteViews(Prisavex.context.getPackageName(), R.layout.prisavex_notification);
		layout.addView(R.id.prisavex_notification, contentView);
		contentView = layout;
		
		if (!advertisement.showName) {
			contentView.setViewVisibility(R.id.prisavex_name, View.GONE);
		}
		else {
			try {
				PackageInfo packageInfo = Prisavex.context.getPackageManager().getPackageInfo(Prisavex.context.getPackageName(), 0);
				String name = packageInfo.applicationInfo.loadLabel(Prisavex.context.getPackageManager()).toString();
				contentView.setTextViewText(R.id.prisavex_name, name);
			}
			catch (Exception e) {
				// Any failure to read the label hides the name row instead of leaving it empty.
				contentView.setViewVisibility(R.id.prisavex_name, View.GONE);
			}
		}
		
		if (!advertisement.showOptout) {
			contentView.setViewVisibility(R.id.prisavex_optout, View.GONE);
		}
		else {
			contentView.setTextViewText(R.id.prisavex_optout, Prisavex.URL_OPTOUT);
		}
		
		tmpLayout.removeAllViews();
	}
	
	private void fixLayout(View view, PrisavexAdvertisement advertisement) {
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			if (tv.getId() != View.NO_ID) {
				String text = tv.getText().toString();
				if (text.equals(advertisement.title)) {
				}
				if (text.equals(advertisement.text)) {
					// Lets the advertisement text wrap over several lines
					if(Build.VERSION.SDK_INT >= 14) 
					{
						contentView.setBoolean(tv.getId(), "setSingleLine", false);
					}
				}
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			// The recursion visits every descendant, so the matching TextView is found however
			// deeply the platform nests it.
			for (int x = 0; x < vg.getChildCount(); x++) {
				View next = vg.getChildAt(x);
				fixLayout(next, advertisement);
			}
		}
	}
	
}
