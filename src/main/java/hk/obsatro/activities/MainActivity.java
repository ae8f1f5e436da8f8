/*
 * Drives the main screen: it starts and binds MainService and shows one of four states, which are
 * the saved before-and-after result, an unmounted-storage notice, idle free-space figures, or live
 * analyze and defragment progress. updateState chooses the state from whether the service runs
 * (DiskDefragmenter.checkService) and from keys in the shared Config. It runs on every resume, on
 * storage media broadcasts and on BROADCAST_UPDATE. The receivers exist only between onStart and
 * onStop, which activityVisible mirrors. The Continue button clears resultAvailable and may show
 * the rate dialog, whose answer pushes the next reminder time stored in Config.
 */
package hk.obsatro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import hk.obsatro.Analytics;
import hk.obsatro.Config;
import hk.obsatro.DiskDefragmenter;
import hk.obsatro.DiskState;
import hk.obsatro.R;
import hk.obsatro.dialogs.AbortDialog;
import hk.obsatro.dialogs.InternalDialog;
import hk.obsatro.services.MainService;
import hk.obsatro.widgets.WBarItem;
import hk.obsatro.widgets.WMenuBar;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class MainActivity extends Activity {

	/** Notifications */
	public static final String BROADCAST_UPDATE = "hk.obsatro.BroadcastUpdate";
	/**
	 * Notification ids; updateState cancels both each time it refreshes, so opening this screen
	 * removes them.
	 */
	public static final int NOTIFICATION_FINISHED = 1;
	public static final int NOTIFICATION_ABORTED = 2;
	
	/** Dialogs */
	public static final int DIALOG_INTERNAL = 1;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	public static final int DIALOG_ABORT = 2;
	public static final int DIALOG_RATE = 3;
	
	/** Activity is visible */
	public static Boolean activityVisible = false;
	
	/** Service binding */
	public MainService mainService = null;
	/**
	 * True from bindService until unbindService, whether or not the connection ever arrived; it
	 * keeps unbindService from unbinding a connection that was never bound, which Android rejects
	 * with an exception.
	 */
	private boolean serviceBound = false;
		
	/** Media broadcast */
	public BroadcastReceiver mediaBroadcastReceiver = new BroadcastReceiver() {		
		@Override
		public void onReceive(Context context, Intent intent) {
			// A mount, unmount or finished scan can change both the file system type and the
			// storage figures, so both are refreshed.
			updateFileSystem();
			updateState();
		}
	};
	
	/** Update broadcast */
	public BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {		
		@Override
		public void onReceive(Context context, Intent intent) {
			updateState();
		}
	};
	
	/** Service controller */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName className) {
			mainService = null;
		}

		// With bind flags of 0 the binding alone never creates the service, and calling
		// startService here makes it a started service that keeps running after this activity
		// unbinds in onDestroy.
		public void onServiceConnected(ComponentName className, IBinder binder) {
			mainService = ((MainService.ServiceBinder)binder).getService();
			Intent myIntent = new Intent(DiskDefragmenter.getContext(), MainService.class);
			startService(myIntent);
		}
	};
	
	/** Called when the activity is created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// bind to service if running
		if(DiskDefragmenter.checkService()) {
			// Passing false only attaches to a service that is already running and never starts a
			// new one.
			bindService(false);
		}
		
		// load the layout
		setContentView(R.layout.activity_main);
		
		// set menubar
		WMenuBar menu = (WMenuBar) findViewById(R.id.menuBar);
		menu.setTitle(R.string.application_name);
		WBarItem appIcon = new WBarItem(this);
		appIcon.setIcon(R.drawable.application_icon);
		menu.addLeftBarItem(appIcon);
		
		// set button listeners
		Button btnStartInternal = (Button) findViewById(R.id.btnStartInternal);
		btnStartInternal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Analytics.getInstance().trackPageView("/Defragment/Internal");
				showDialog(DIALOG_INTERNAL);
			}
		});
		Button btnStartExternal = (Button) findViewById(R.id.btnStartExternal);
		btnStartExternal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Analytics.getInstance().trackPageView("/Defragment/External");
				
				// External runs need mounted storage; otherwise only a toast appears and no
				// service is started.
				if(!DiskDefragmenter.storageAvailable()) {
					Toast.makeText(DiskDefragmenter.getContext(), R.string.storage_unavailable, 2000).show();
				} else {
					// Passing true starts MainService first and then binds to it.
					bindService(true);
				}
			}
		});
		Button btnAbort = (Button) findViewById(R.id.btnAbort);
		btnAbort.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Analytics.getInstance().trackPageView("/Abort");
				showDialog(DIALOG_ABORT);
			}
		});
		Button btnContinue = (Button) findViewById(R.id.btnContinue);
		btnContinue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Analytics.getInstance().trackPageView("/Continue");
				Config cfg = Config.getInstance();
				// The same Config lock is held in updateState's progress branch while the progress
				// keys are read.
				synchronized (cfg) {
					cfg.set("resultAvailable", "0");
					cfg.saveData();
				}
				
				// update displayed state
				updateState();
				
				// display rate dialog
				long nextRateDialog = Long.parseLong(Config.getInstance().get("nextRateDialog"));
				if(System.currentTimeMillis() > nextRateDialog)
					showDialog(DIALOG_RATE);
			}
		});
	}
	
	@Override
	public void onDestroy() {
		// Any exception from unbinding is swallowed so super.onDestroy still runs.
		try {
			unbindService();
		} catch(Exception e) { }
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Analytics.increaseReferenceCount();
		Analytics.getInstance().trackPageView("/Main");
		// Public and static so other classes can tell whether this screen is on display; onStop
		// clears it again.
		activityVisible = true;
		
		// register broadcast receivers
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Media intents carry a file: URI for the mount point, and without this data scheme the
		// filter would not match them.
		filter.addDataScheme("file");
		registerReceiver(mediaBroadcastReceiver, filter);
		registerReceiver(updateBroadcastReceiver, new IntentFilter(BROADCAST_UPDATE));
	}
	
	@Override
	public void onStop() {		
		// set inactive
		activityVisible = false;
		
		// unregister broadcast receivers
		unregisterReceiver(mediaBroadcastReceiver);
		// This must mirror onStart, which registers each receiver once, because unregistering a
		// receiver that is not registered throws.
		unregisterReceiver(updateBroadcastReceiver);
		Analytics.decreaseReferenceCount();
		
		// call parent
		super.onStop();
    }
	
	@Override
	public void onResume() {
		super.onResume();
		
		// update displayed state
		updateFileSystem();
		// Broadcasts are not received while stopped, so the screen is rebuilt from current state
		// on every resume.
		updateState();
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Managed dialogs are cached per id by the framework, so this runs only the first time an
		// id is shown in this activity instance, and rateLast is stamped once per instance rather
		// than once per display.
		Dialog dialog = null;
		
		if(id == DIALOG_INTERNAL) {
			dialog = new InternalDialog(this);
		} else if(id == DIALOG_ABORT) {
			dialog = new AbortDialog(this);
		} else if(id == DIALOG_RATE) {
			Config.getInstance().set("rateLast", Long.toString(System.currentTimeMillis()));
			Config.getInstance().saveData();
			
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
					// Positive and negative answers both defer the next prompt by 3,600,000 ms
					// (one hour), and neutral defers it by 86,400,000 ms (one day). Cancelling
					// with Back runs none of these branches, so nextRateDialog stays in the past
					// and the next Continue prompts again.
					if(which == AlertDialog.BUTTON_POSITIVE) {
						// set the new next rate dialog to one hour from now
						Config.getInstance().set("nextRateDialog", Long.toString(System.currentTimeMillis() + 3600 * ((long)1000)));
						Config.getInstance().saveData();
						Analytics.getInstance().trackPageView("/Rate");
						
						// open the market for this application
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + DiskDefragmenter.getContext().getPackageName()));
						// NO_HISTORY keeps the store page off the back stack, so returning lands
						// on this screen.
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						startActivity(intent);
					} else if(which == AlertDialog.BUTTON_NEUTRAL) {
						// set the new next rate dialog to one day from now
						Config.getInstance().set("nextRateDialog", Long.toString(System.currentTimeMillis() + 24 * 3600 * ((long)1000)));
						Config.getInstance().saveData();
					} else if(which == AlertDialog.BUTTON_NEGATIVE) {
						// set the new next rate dialog to one hour from now
						Config.getInstance().set("nextRateDialog", Long.toString(System.currentTimeMillis() + 3600 * ((long)1000)));
						Config.getInstance().saveData();
					}
				}
			};
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.rate_header);
			builder.setIcon(R.drawable.ic_dialog_info);
			builder.setMessage(R.string.rate_text);
			builder.setPositiveButton(R.string.rate_yes, listener);
			builder.setNeutralButton(R.string.rate_later, listener);
			builder.setNegativeButton(R.string.rate_no, listener);
			dialog = builder.create();
		}
		
		return dialog;
	}
	
	/**
	 * Runs the mount command and takes the first line, lowercased, whose mount point is
	 * /mnt/sdcard, with or without a trailing slash, followed by a space or tab. The separator
	 * keeps a path such as /mnt/sdcard/external from matching. The type is chosen by substring in
	 * the order shown; for example, "/dev/block/vold/179:1 /mnt/sdcard vfat rw" yields FAT32. If
	 * no line matches, no listed type appears, or the command fails, the label reads FAT32.
	 */
	public void updateFileSystem() {
		// With nothing mounted the label is left as it was, and updateState shows the unmounted
		// box instead.
		if(!DiskDefragmenter.storageAvailable())
			return;
		
		String fs = "FAT32";
		
		try {
			Process process = Runtime.getRuntime().exec("mount");
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String cur = null;
			while((cur = in.readLine()) != null) {
				cur = cur.toLowerCase();
				if(cur.contains("/mnt/sdcard ") || cur.contains("/mnt/sdcard/ ")
						|| cur.contains("/mnt/sdcard\t") || cur.contains("/mnt/sdcard/\t")) {
					if(cur.contains("vfat")) {
						fs = "FAT32";
					} else if(cur.contains("msdos")) {
						fs = "FAT";
					} else if(cur.contains("ntfs")) {
						fs = "NTFS";
					} else if(cur.contains("ext2")) {
						fs = "EXT2";
					} else if(cur.contains("ext3")) {
						fs = "EXT3";
					} else if(cur.contains("ext4")) {
						fs = "EXT4";
					} else if(cur.contains("swap")) {
						fs = "SWAP";
					}
					
					// Only the first matching line counts; later entries for the same mount point
					// are ignored.
					break;
				}
			}
			in.close();
			process.destroy();
		} catch(Exception e) { }
		
		((TextView)findViewById(R.id.externalFS)).setText(fs);
	}
	
	/**
	 * The branches are in priority order. A finished result (service stopped and resultAvailable
	 * "1") wins even when storage is unmounted; then comes the unmounted notice, then idle storage
	 * figures, and otherwise the running service's progress. Each branch sets all six boxes,
	 * because an earlier call may have left any of them visible.
	 */
	public void updateState() {
		// clear notifications
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(MainActivity.NOTIFICATION_FINISHED);
		manager.cancel(MainActivity.NOTIFICATION_ABORTED);
		
		if(!DiskDefragmenter.checkService() && Config.getInstance().get("resultAvailable").equals("1")) {
			// hide unmounted message
			findViewById(R.id.boxUnmounted).setVisibility(View.GONE);
			
			// hide current progress and storage view
			findViewById(R.id.boxProgress).setVisibility(View.GONE);
			findViewById(R.id.boxStorage).setVisibility(View.GONE);
			findViewById(R.id.boxState).setVisibility(View.GONE);
			
			// show legend and result view
			findViewById(R.id.boxLegend).setVisibility(View.VISIBLE);
			findViewById(R.id.boxResult).setVisibility(View.VISIBLE);
			
			// load images (1 = initial state, 2 = result state)
			ImageView imgInitial = (ImageView) findViewById(R.id.imgStateInitial);
			ImageView imgResult = (ImageView) findViewById(R.id.imgStateResult);
			Bitmap stateInitial = Config.getInstance().getBitmap(Config.BITMAP_INITIAL_STATE);
			Bitmap stateResult = Config.getInstance().getBitmap(Config.BITMAP_RESULT_STATE);
			
			// set image
			imgInitial.setImageBitmap(null);
			imgResult.setImageBitmap(null);
			if(stateInitial != null) imgInitial.setImageBitmap(stateInitial);
			if(stateResult != null) imgResult.setImageBitmap(stateResult);
		} else if(!DiskDefragmenter.storageAvailable()) {
			// hide current progress/result and storage view
			findViewById(R.id.boxProgress).setVisibility(View.GONE);
			findViewById(R.id.boxResult).setVisibility(View.GONE);
			findViewById(R.id.boxStorage).setVisibility(View.GONE);
			findViewById(R.id.boxState).setVisibility(View.GONE);
			findViewById(R.id.boxLegend).setVisibility(View.GONE);
			
			// show unmounted message
			findViewById(R.id.boxUnmounted).setVisibility(View.VISIBLE);
		} else if(!DiskDefragmenter.checkService()) {
			// hide unmounted message
			findViewById(R.id.boxUnmounted).setVisibility(View.GONE);
			
			// hide current progress and result view
			findViewById(R.id.boxProgress).setVisibility(View.GONE);
			findViewById(R.id.boxResult).setVisibility(View.GONE);
			
			// show storage view
			findViewById(R.id.boxStorage).setVisibility(View.VISIBLE);
			
			// show state view
			findViewById(R.id.boxState).setVisibility(View.VISIBLE);
			findViewById(R.id.boxLegend).setVisibility(View.VISIBLE);
			findViewById(R.id.imgStateCurrent).setVisibility(View.GONE);
			findViewById(R.id.imgStateTarget).setVisibility(View.GONE);
			findViewById(R.id.boxStateCurrent).setVisibility(View.VISIBLE);
			findViewById(R.id.boxStateTarget).setVisibility(View.VISIBLE);
			
			// get internal storage info
			StatFs internal = new StatFs(Environment.getDataDirectory().getPath());
			((TextView)findViewById(R.id.internalFree)).setText(DiskDefragmenter.formatSize((long)internal.getAvailableBlocks() * internal.getBlockSize()));
			((TextView)findViewById(R.id.internalTotal)).setText(DiskDefragmenter.formatSize((long)internal.getBlockCount() * internal.getBlockSize()));
			
			// get external storage info
			StatFs external = new StatFs(Environment.getExternalStorageDirectory().getPath());
			((TextView)findViewById(R.id.externalFree)).setText(DiskDefragmenter.formatSize((long)external.getAvailableBlocks() * external.getBlockSize()));
			((TextView)findViewById(R.id.externalTotal)).setText(DiskDefragmenter.formatSize((long)external.getBlockCount() * external.getBlockSize()));
		} else {
			Config cfg = Config.getInstance();
			// The four progress keys are read while holding the Config lock, the same lock the
			// Continue handler takes while writing.
			synchronized (cfg) {
				// hide unmounted message
				findViewById(R.id.boxUnmounted).setVisibility(View.GONE);
				
				// hide result view
				findViewById(R.id.boxResult).setVisibility(View.GONE);
				
				// show current progress view
				findViewById(R.id.boxProgress).setVisibility(View.VISIBLE);
				
				// hide storage view
				findViewById(R.id.boxStorage).setVisibility(View.GONE);
				
				// show state view
				findViewById(R.id.boxState).setVisibility(View.VISIBLE);
				findViewById(R.id.boxLegend).setVisibility(View.VISIBLE);
				
				// set progress
				int aProgress = Integer.parseInt(cfg.get("stateAnalyzeProgress"));
				int aMax = Integer.parseInt(cfg.get("stateAnalyzeMax"));
				ProgressBar analyze = (ProgressBar) findViewById(R.id.barAnalyze);
				analyze.setMax(aMax);
				analyze.setProgress(aProgress);
				// Analysis counts as finished only when progress equals max, for example 120 of
				// 120; then its spinner gives way to the done icon and the disk maps below replace
				// the placeholder boxes.
				findViewById(R.id.spinnerAnalyze).setVisibility(aProgress != aMax ? View.VISIBLE : View.GONE);
				findViewById(R.id.imgAnalyze).setVisibility(aProgress == aMax ? View.VISIBLE : View.GONE);
				
				int dProgress = Integer.parseInt(cfg.get("stateDefragmentProgress"));
				int dMax = Integer.parseInt(cfg.get("stateDefragmentMax"));
				ProgressBar defrag = (ProgressBar) findViewById(R.id.barDefragment);
				defrag.setMax(dMax);
				defrag.setProgress(dProgress);
				findViewById(R.id.imgDefragment).setVisibility(View.GONE);
				findViewById(R.id.spinnerDefragment).setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the defragment spinner's space in the layout
				// while analysis is still running.
				if(aProgress != aMax) findViewById(R.id.spinnerDefragment).setVisibility(View.INVISIBLE);
				
				// set state
				if(aProgress != aMax) {
					findViewById(R.id.imgStateCurrent).setVisibility(View.GONE);
					findViewById(R.id.imgStateTarget).setVisibility(View.GONE);
					findViewById(R.id.boxStateCurrent).setVisibility(View.VISIBLE);
					findViewById(R.id.boxStateTarget).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.boxStateCurrent).setVisibility(View.GONE);
					findViewById(R.id.boxStateTarget).setVisibility(View.GONE);
					
					// get images
					ImageView stateCurrent = (ImageView) findViewById(R.id.imgStateCurrent);
					ImageView stateTarget = (ImageView) findViewById(R.id.imgStateTarget);
					// The old bitmaps are released and a collection is requested before the new
					// ones are set, which lowers peak memory while two large images are swapped.
					stateCurrent.setImageBitmap(null);
					stateTarget.setImageBitmap(null);
					System.gc();
					
					// set image
					DiskState ds = DiskState.getInstance();
					// Both maps are taken while holding the DiskState lock.
					synchronized(ds) {
						stateCurrent.setImageBitmap(ds.getStateBitmap());
						stateTarget.setImageBitmap(ds.getEstimatedStateBitmap());
					}
					stateCurrent.setVisibility(View.VISIBLE);
					stateTarget.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Bind flags of 0 never create the service, so with start false this only attaches to one
	 * already running, while start true calls startService before binding.
	 */
	public void bindService(boolean start) {
		Intent intent = new Intent(DiskDefragmenter.getContext(), MainService.class);
		if(start) {
			startService(intent);
		}
		bindService(intent, serviceConnection, 0);
		serviceBound = true;
	}
	
	public void unbindService() {
		// The binding stays registered after the service disconnects, so this unbinds whenever a
		// bind was made, connected or not.
		if(serviceBound) unbindService(serviceConnection);
		serviceBound = false;
	}
	
	/**
	 * Does nothing before onServiceConnected has run or after a disconnect has cleared
	 * mainService.
	 */
	public void killService() {
		if(mainService != null) mainService.stopSelf();
	}
}
