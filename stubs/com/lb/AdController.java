/*
 * Stand-in for the ad network's controller (an ad service, not rebuilt here).
 * Only the members the app calls; loading a notification shows no ad.
 */
package com.lb;

import android.content.Context;

public class AdController {
	private final Context context;
	private final String sectionId;
	private boolean asynchTask = false;

	public AdController(Context context, String sectionId) {
		this.context = context;
		this.sectionId = sectionId;
	}

	public void setAsynchTask(boolean asynchTask) {
		this.asynchTask = asynchTask;
	}

	public void loadNotification() {
	}
}
