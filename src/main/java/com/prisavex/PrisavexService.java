/*
 * Runs queries off the main thread: IntentService handles each started intent in turn on a worker
 * thread. It also owns the shared wake lock that requestQuery acquires and this service releases.
 */
package com.prisavex;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public class PrisavexService extends IntentService {

	private static volatile PowerManager.WakeLock wakeLock = null;
	
	public PrisavexService() {
		super("PrisavexService");
	}
	
	public synchronized static PowerManager.WakeLock getWakeLock() {
		if (wakeLock == null) {
			PowerManager mgr = (PowerManager) Prisavex.context.getSystemService(Context.POWER_SERVICE);
			wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PrisavexServiceLock");
			wakeLock.setReferenceCounted(true);
		}
		return wakeLock;
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		try	{
			if (Prisavex.debugging) System.out.println("[PrisavexService] onHandleIntent()");
			Prisavex.setContext(getApplicationContext());
			
			Prisavex.queryAdvertisement();
		}
		finally	{
			// Only intents started with the lock carry this extra. The isHeld check avoids
			// releasing a lock whose count is already zero, which would throw.
			if (intent.hasExtra("locked")) {
				Prisavex.setContext(getApplicationContext());
				PowerManager.WakeLock lock = getWakeLock();
				if (lock.isHeld()) lock.release();
			}
		}
	}

}
