/*
 * Stand-in for the statistics service (outside code that can't be had here).
 * Only the members the ad library calls; it counts nothing and sends nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onEvent(Context context, String eventId, String label, int count) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
