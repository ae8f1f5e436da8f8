/*
 * Stand-in for the ad network's controller (an ad service, not rebuilt here).
 * Only the members the app calls; loading a notification shows no ad.
 */
package com.lb;

import android.content.Context;

public class AdController {

	public AdController(Context context, String sectionId) {
	}

	public void setAsynchTask(boolean asynchTask) {
	}

	public void loadNotification() {
	}
}
