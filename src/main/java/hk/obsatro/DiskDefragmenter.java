/*
 * An Application subclass that stores itself in a static field when built, so other classes reach
 * an application Context through getContext without passing one. It also provides static helpers:
 * dip and sp conversion against cached display metrics, byte sizes formatted as kb, mb or gb, a
 * check for a running MainService, the external storage mount state, and reading a raw text
 * resource.
 */
package hk.obsatro;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import hk.obsatro.services.MainService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

public class DiskDefragmenter extends Application {
	private static DiskDefragmenter instance;
	private static DisplayMetrics displayMetrics = null;

	public DiskDefragmenter() {
		// The platform creates the Application before any activity, service or receiver, so
		// instance is set before those components call getContext.
		instance = this;
	}

	public static Context getContext() {
		return instance;
	}

	public static boolean storageAvailable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	public static int convertDip(int dip) {
		// The metrics are fetched on the first call to either converter and then reused by both.
		if(displayMetrics == null) displayMetrics = getContext().getResources().getDisplayMetrics();
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics));
	}
		
	public static int convertSp(int sp) {
		if(displayMetrics == null) displayMetrics = getContext().getResources().getDisplayMetrics();
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics));
	}

	public static String formatSize(long val) {
		String data = "";

		// The thresholds fit in int, since 1024*1024*1024 is 1073741824. Example: 1572864 bytes
		// fails the gb test, passes the mb test and gives 1.5, so "1.5 mb"; 512 bytes gives "0.5
		// kb". At most two decimals are kept.
		if (val >= 1024 * 1024 * 1024) {
			double fmt = val / (1024.0 * 1024.0 * 1024.0);
			DecimalFormat df = new DecimalFormat("#.##");
			data = df.format(fmt) + " gb";
		} else if (val >= 1024 * 1024) {
			double fmt = val / (1024.0 * 1024.0);
			DecimalFormat df = new DecimalFormat("#.##");
			data = df.format(fmt) + " mb";
		} else {
			double fmt = val / 1024.0;
			DecimalFormat df = new DecimalFormat("#.##");
			data = df.format(fmt) + " kb";
		}

		return data;
	}

	// Checks whether MainService is currently running
	public static boolean checkService() {
		ActivityManager manager = (ActivityManager) getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (service.service.getClassName().equals(
					MainService.class.getName())) {
				return true;
			}
		}
		return false;
	}

	public static String readRawTextFile(int resid) {
		InputStream inputStream = getContext().getResources().openRawResource(resid);

		InputStreamReader inputreader = new InputStreamReader(inputStream);
		String line;
		StringBuilder text = new StringBuilder();

		// Closing the reader closes the resource stream too, whether the read succeeds or fails
		try (BufferedReader buffreader = new BufferedReader(inputreader)) {
			while ((line = buffreader.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}
		} catch (Exception e) {
			// Any read error gives null rather than partial text; on success each line, the last
			// included, ends with '\n'.
			return null;
		}

		return text.toString();
	}
	
}
