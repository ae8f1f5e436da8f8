/*
 * Keeps one shared analytics tracker and opens a session on first use, tagged with the package
 * name and app version. Reference counting lets several users share that session. When the count
 * drops back to zero, queued hits are dispatched and the session stops. Every method locks the
 * class, so the tracker, the session flag and the count change together.
 */
package hk.obsatro;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class Analytics {
	private static GoogleAnalyticsTracker tracker = null;
	private static boolean sessionActive = false;

	public synchronized static GoogleAnalyticsTracker getInstance() {
		if(tracker == null) tracker = GoogleAnalyticsTracker.getInstance();
		// A session opens once per active period; after stopInstance clears the flag, the next
		// call starts a new session on the same tracker.
		if(!sessionActive)  {
			tracker.startNewSession("UA-00000000-0", 20, DiskDefragmenter.getContext());
			tracker.setCustomVar(1,"Package",DiskDefragmenter.getContext().getPackageName());
			try {
				String ver = DiskDefragmenter.getContext().getPackageManager().getPackageInfo(DiskDefragmenter.getContext().getPackageName(), 0).versionName;
				tracker.setCustomVar(2,"Version",ver,1);
			}
			catch (Exception e) {
				tracker.setCustomVar(2,"Version","undefined",1);
			}
			sessionActive = true;
		}
		return tracker;
	}

	public synchronized static void stopInstance() {
		sessionActive = false;
		if(tracker != null) {
			tracker.dispatch();
			tracker.stopSession();			
		}
	}

	public synchronized static void trackAdvertisement(String section) {
		getInstance().trackEvent("Advertisement", "Click", section, 0);
	}

	private static int referenceCount = 0;

	public synchronized static void increaseReferenceCount() {
		referenceCount++;
	}

	// Stops the tracking session once the last reference is released
	public synchronized static void decreaseReferenceCount() {
		// The guard keeps the count at zero or above, so extra releases do nothing.
		if(referenceCount>0) {
			referenceCount--;
			if(referenceCount == 0) {
				stopInstance();
			}
		}
	}
}
