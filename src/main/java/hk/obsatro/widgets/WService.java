package hk.obsatro.widgets;

import android.app.Notification;
import android.app.Service;

/**
 * Base of the app's services: runs in the foreground with its notification while it works.
 */
public abstract class WService extends Service {

	public void startForegroundCompatible(int id, Notification notification) {
		startForeground(id, notification);
	}

	public void stopForegroundCompatible(int id) {
		stopForeground(true);
	}
}
