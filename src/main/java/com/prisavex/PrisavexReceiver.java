/*
 * Receives the repeating alarm set by initialize, restores the static context, which is null in a
 * freshly started process, and asks for a query.
 */
package com.prisavex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PrisavexReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Prisavex.debugging) System.out.println("[PrisavexReceiver] onReceive(" + intent.getAction() + ")");

		Prisavex.setContext(context);
		Prisavex.requestQuery();
	}

}
