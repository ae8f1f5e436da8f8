/*
 * Runs on each received broadcast: it sets up an AdController with a fixed ID in asynchronous mode
 * and loads its notification, then initializes Prisavex with the same context and loads its
 * defaults.
 */
package hk.obsatro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisavex.Prisavex;
import com.lb.AdController;

public class BootReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		AdController myController = new AdController(context, "000000000");	
		myController.setAsynchTask(true);
		myController.loadNotification();	
		Prisavex.initialize(context);
		Prisavex.loadDefaults();
	}
}
