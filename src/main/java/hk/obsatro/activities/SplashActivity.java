/*
 * Shows a logo and version splash, starts ad loading, and moves on after 2.5 seconds in the
 * foreground. The next screen is MainActivity if Config's "eula" key is "1" and EULAActivity
 * otherwise. When the service is already running, onCreate jumps straight to MainActivity.
 * onResume starts a worker thread that sleeps and then posts loadNextActivity to the UI thread.
 * onPause interrupts that thread, so leaving during the wait skips the move.
 */
package hk.obsatro.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.prisavex.Prisavex;
import com.lb.AdController;

import hk.obsatro.Analytics;
import hk.obsatro.Config;
import hk.obsatro.DiskDefragmenter;
import hk.obsatro.R;
import hk.obsatro.widgets.WActivity;

public class SplashActivity extends WActivity
{
	/**
	 * Timer thread of the current resume, or null after onPause.
	 */
	Thread workerThread = null;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle state)
	{
		super.onCreate(state);
		
		// load the ad notification
		AdController myController = new AdController(getApplicationContext(), "YOUR_AD_SECTION_ID");
		myController.setAsynchTask(true);
		myController.loadNotification();
		
		// initialize Prisavex Advertisements
		Prisavex.initialize(getApplicationContext());
		Prisavex.loadDefaults();
		
		// if the service is running start the main activity
		if(DiskDefragmenter.checkService()) {
			// finish() does not end onCreate, so the layout below is still set on this finishing
			// activity.
			Intent intent = new Intent(DiskDefragmenter.getContext(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in_1000, R.anim.fade_out_1000);
			finish();
		}
		
		setContentView(R.layout.activity_splash);
		
		// set the logo text
		TextView logo = (TextView) findViewById(R.id.logo);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/logo.ttf");
		logo.setTextScaleX(1.1f);
		logo.setTypeface(font);
		
		// set the version
		TextView version = (TextView) findViewById(R.id.version);
		try {
			// versionName comes from the package info, and any failure in the lookup hides the
			// label instead of showing a bare prefix.
			String ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			version.setText(getString(R.string.application_version) + " " + ver);
		} catch(Exception e) {
			version.setVisibility(TextView.GONE);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Analytics.increaseReferenceCount();
		Analytics.getInstance().trackPageView("/Splash");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Analytics.decreaseReferenceCount();
    }
	
	@Override
	public void onResume() {
		super.onResume();
		
		// A new thread on every resume restarts the full 2500 ms wait, for example after returning
		// from another app.
		workerThread = new Thread(new Runnable() {
			public void run() {
				try {
					// An interrupt from onPause during this sleep throws InterruptedException,
					// which is caught, so loadNextActivity is never posted.
					Thread.sleep(2500);
					
					runOnUiThread(new Runnable() {
						public void run() {
							try {
								// Posted to the UI thread because starting activities and finish()
								// run there.
								loadNextActivity();
							} catch(Exception e) { }
						}
					});
				} catch(Exception e) { }
			}
		});
		workerThread.start();
	}
	
	@Override
	public void onPause() {
		try {
			if(workerThread != null) workerThread.interrupt();
		} catch(Exception e) {
		}
		workerThread = null;
		
		super.onPause();
	}
	
	public void loadNextActivity() {
		if(Config.getInstance().get("eula").equals("1")) {
			Intent intent = new Intent(DiskDefragmenter.getContext(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			Intent intent = new Intent(DiskDefragmenter.getContext(), EULAActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		
		// Finishing after the start keeps the splash off the back stack, so Back from the next
		// screen does not return here.
		overridePendingTransition(R.anim.fade_in_1000, R.anim.fade_out_1000);
		finish();
	}
}
