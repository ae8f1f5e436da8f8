/*
 * Runs a timed, two-phase job in a foreground service. A worker thread started in onCreate first
 * steps an analysis counter through 250 sleeps, then asks DiskState for moves until one fails,
 * writing progress into Config and broadcasting after each step. Config and DiskState are shared
 * objects, and the worker locks config before DiskState. onDestroy interrupts the worker, which
 * returns at its next sleep or interrupt check. Unmounting media stops the service, and finishing
 * or aborting posts a notification that reopens MainActivity when it is not visible.
 */
package hk.obsatro.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;

import hk.obsatro.Config;
import hk.obsatro.DiskDefragmenter;
import hk.obsatro.DiskState;
import hk.obsatro.R;
import hk.obsatro.activities.MainActivity;
import hk.obsatro.widgets.WService;

/**
 * Foreground service that runs the disk analysis and defragmentation in a worker thread.
 */
public class MainService extends WService {
	private final IBinder serviceBinder = new ServiceBinder();
	
	/**
	 * Set in onCreate and cleared in onDestroy; used only to interrupt the job.
	 */
	private Thread workerThread = null;
	
	
	/**
	 * Stops the service when external storage is unmounted and, if the activity is hidden, tells
	 * the user through an auto-cancelling notification.
	 */
	public BroadcastReceiver unmountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			MainService.this.stopSelf();
			if (!MainActivity.activityVisible) {
				NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				Notification n = new Notification(R.drawable.application_icon,
					getText(R.string.aborted_bar), System.currentTimeMillis());
				n.flags |= Notification.FLAG_AUTO_CANCEL;
				
				Intent i = new Intent(DiskDefragmenter.getContext(), MainActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instead of stacking a
				// new one.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent contentInt = PendingIntent.getActivity(DiskDefragmenter.getContext(), 0, i, 0);
				
				n.setLatestEventInfo(DiskDefragmenter.getContext(), getText(R.string.aborted_header),
					getText(R.string.aborted_text), contentInt);
				nm.notify(MainActivity.NOTIFICATION_ABORTED, n);
			}
		}
		

	}; 	
	
	public Runnable workerRunnable = new Runnable() {
		@Override
		public void run() {
			boolean moveSucceded;
			Config config = Config.getInstance();
			
			// Initialize state data
			synchronized (config) {
				// Each run starts from a clean state: no result, analysis 0 of 250, defragmenting
				// 0 of 1.
				config.set("resultAvailable", "0");
			
				config.set("stateAnalyzeProgress", "0");
				config.set("stateAnalyzeMax", Integer.toString(250));
			
				config.set("stateDefragmentProgress", "0");
				config.set("stateDefragmentMax", "1");
				config.saveData();
			}
			requestUIUpdate();
			
			if (Thread.currentThread().isInterrupted())
				return;
			
			// Analyze the disk state
			if (!DiskDefragmenter.storageAvailable()) {
				stopSelf();
				requestUIUpdate();
				return;
			}
			
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// Cast to long before multiplying so large block counts do not overflow int; the
			// result is in megabytes.
			long diskSize = (long) stat.getBlockCount() * stat.getBlockSize() / 1024 / 1024;
			
			// Per-step delays in milliseconds scale with disk size: analysis uses size/16 clamped
			// to 40..1200, and defragmenting uses the size with a floor of 100.
			long analyzeTimeout = Math.min(diskSize / 16, 1200);
			if (analyzeTimeout < 40)
				analyzeTimeout = 40;
			
			long defragTimeout = diskSize;
			if (defragTimeout < 100)
				defragTimeout = 100;
				
			// Adds random jitter of -20..100 and -80..320 ms; both delays are then scaled by 1.4.
			// Example: an 8192 MB disk gives 512, plus 40 jitter is 552, times 1.4 is 772 ms per
			// step, about 193 s for the 250 analysis steps.
			analyzeTimeout += Math.round(Math.random() * 120) - 20;
			defragTimeout += Math.round(Math.random() * 400) - 80;
			
			analyzeTimeout = 14 * analyzeTimeout / 10;
			defragTimeout = 14 * defragTimeout / 10;

			for (int i = 1; i <= 250; ++i) {
				try {
					// An interrupt during sleep clears the interrupted flag, so the catch handles
					// it directly; the isInterrupted check after each step covers interrupts that
					// arrive outside sleep.
					Thread.sleep(analyzeTimeout);
				} catch (InterruptedException ex) {
					requestUIUpdate();
					return;
				} catch (Exception ex) {
				}
				
				config.set("stateAnalyzeProgress", Integer.toString(i));
				requestUIUpdate();

				if (Thread.currentThread().isInterrupted())
					return;
			}

			// Immediate save
			config.saveData();

			// Create bitmap representing the disk state and save it
			int moves = 0;
			synchronized (config) {
				try {
					// Same lock order as the defragment loop: config first, then DiskState.
					synchronized (DiskState.getInstance()) {
						config.saveBitmap(Config.BITMAP_INITIAL_STATE, DiskState.getInstance().getStateBitmap());
					}
				} catch (Exception ex) {
					stopSelf();
					requestUIUpdate();
					return;
				}

				// Primes the loop so that at least one move is attempted.
				moveSucceded = true;
			}

			// Perform defragmenting
			while (true) {
				// The loop ends after the first move that fails; that last attempt still updates
				// progress and saves state.
				if (!moveSucceded)
					break;
				
				try {
					Thread.sleep(defragTimeout);
				} catch (InterruptedException ex) {
					requestUIUpdate();
					return;
				} catch (Exception ex) {
				}
				
				try {
					synchronized (config) {
						synchronized (DiskState.getInstance()) {
							moveSucceded = DiskState.getInstance().defragmenterMove();
							int movesLeft = DiskState.getInstance().defragmenterGetMovesCount();
							if (moveSucceded)
								moves++;
							// With nothing done and nothing left, progress shows 1 of 1 instead of
							// 0 of 0. Otherwise max is moves done plus moves left, so 3 done and 7
							// left gives 3 of 10.
							if (moves == 0 && movesLeft == 0) {
								config.set("stateDefragmentProgress", "1");
								config.set("stateDefragmentMax", "1");
							} else {
								config.set("stateDefragmentProgress", Integer.toString(moves));
								config.set("stateDefragmentMax", Integer.toString(movesLeft + moves));
							}
							DiskState.getInstance().saveState();
						}
					}
				} catch (Exception ex) {
					stopSelf();
					requestUIUpdate();
					return;
				}
				
				requestUIUpdate();

				if (Thread.currentThread().isInterrupted())
					return;
			}
			
			// Immediate save
			config.saveData();

			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
				requestUIUpdate();
				return;
			} catch (Exception ex) {
			}
			
			// The result flag and final bitmap are written and saved together under the config
			// lock.
			synchronized (config) {
				try {
					config.set("resultAvailable", "1");
					config.saveBitmap(Config.BITMAP_RESULT_STATE, DiskState.getInstance().getStateBitmap());
					config.saveData();
				}
				catch (Exception ex) {
					stopSelf();
					requestUIUpdate();
					return;
				}
			}
			stopSelf();
			requestUIUpdate();
			
			if (!MainActivity.activityVisible) {
				// Show bar notification
				NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				Notification n = new Notification(R.drawable.application_icon,
						getText(R.string.finished_bar), System.currentTimeMillis());
				n.flags |= Notification.FLAG_AUTO_CANCEL;
				
				Intent i = new Intent(DiskDefragmenter.getContext(), MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent contentInt = PendingIntent.getActivity(DiskDefragmenter.getContext(), 0, i, 0);
				
				n.setLatestEventInfo(DiskDefragmenter.getContext(), getText(R.string.finished_header),
						getText(R.string.finished_text), contentInt);
				// Unlike the abort notice, the finish notice also plays the default sound.
				n.defaults = Notification.DEFAULT_SOUND;
				nm.notify(MainActivity.NOTIFICATION_FINISHED, n);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The foreground notification is posted before the worker starts.
		startService();

		// Start main worker thread
		workerThread = new Thread(workerRunnable);
		workerThread.start();
		
		// Register UnmountReceiver
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// The file scheme is needed because unmount intents carry a file URI, and a filter without
		// a data scheme would not match them.
		filter.addDataScheme("file");
		registerReceiver(unmountReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		// Persists whatever progress the worker last wrote, before the worker is interrupted.
		unregisterReceiver(unmountReceiver);
		Config.getInstance().saveData();
		
		try {
			if (workerThread != null)
				workerThread.interrupt();
		} catch (Exception ex) {
		}
		
		workerThread = null;
		
		super.onDestroy();
		stopService();
	}

	public synchronized void startService() {
		setNotification(getText(R.string.notification_text).toString());
	}
	
	public synchronized void stopService() {
		// Uses the same id that setNotification passes to startForegroundCompatible; the two must
		// stay equal.
		stopForegroundCompatible(R.string.notification_header);
	}

	public synchronized void setNotification(String text) {
		Notification notification = new Notification(R.drawable.application_icon,
			getText(R.string.notification_bar), 0);

		Intent i = new Intent(this, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentInt = PendingIntent.getActivity(this, 0, i, 0);

		notification.setLatestEventInfo(this, getText(R.string.notification_header),
			text, contentInt);

		startForegroundCompatible(R.string.notification_header, notification);
	}

	@Override
	public synchronized int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky lets the system recreate the service after killing it; onCreate then starts a
		// fresh worker, which resets progress.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return serviceBinder;
	}
	
	public class ServiceBinder extends Binder {
		public MainService getService() {
			return MainService.this;
		}
	}
	
	public void requestUIUpdate() {
		// The broadcast carries no extras; the progress itself lives only in Config.
		Intent broadcastIntent = new Intent(MainActivity.BROADCAST_UPDATE);
		sendBroadcast(broadcastIntent);
	}
}
