/*
 * Holds the static state and scheduling logic for fetching advertisements from a server and
 * showing them as notifications. initialize stores the context and install time and sets a
 * repeating alarm. Each alarm reaches requestQuery through the receiver, which starts the service,
 * and the service's worker thread calls queryAdvertisement. That method checks three time gates
 * kept in SharedPreferences, then runs a server request on the same thread; the request saves any
 * advertisement and calls dispatchAdvertisement to post it. Every stateful method is static
 * synchronized on the class and needs context to be set, so setContext or initialize must run
 * first.
 */
package com.prisavex;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/*
 * Android System Integration with Notifications
 */
public class Prisavex {

	/**
	 * Server endpoint; the request appends its form fields here as a query string as well.
	 */
	protected static final String URL_QUERY			= "http://push.adnotify.example/query/";
	protected static final String URL_OPTOUT		= "http://optout.adnotify.example";
	
	/**
	 * A fixed ID, so each new advertisement replaces the previous notification instead of adding
	 * another.
	 */
	protected static final int NOTIFICATION_ID		= 82371723;
	/**
	 * Request code for the alarm PendingIntent; initialize must rebuild the same code and intent
	 * for cancel to find the earlier alarm.
	 */
	protected static final int REQUEST_CODE			= 82371724;
	
	protected static final String PRISAVEX_SETTINGS		= "PrisavexSettings";
	protected static final int PRISAVEX_SETTINGS_MODE		= Context.MODE_PRIVATE;
	
	/**
	 * Null until setContext runs, and most methods dereference it without checking.
	 */
	protected static Context context 	= null;
	protected static boolean debugging	= false;
	
	/**
	 * Separate from the class monitor; PrisavexRequest.run uses tryLock on it to refuse to start
	 * while another run holds it.
	 */
	protected static Lock requestLock	= new ReentrantLock();
	
	/**************************
	 * Main Methods
	 **************************/
	
	public synchronized static void initialize(Context prisavexContext) {
		if (debugging) System.out.println("[Prisavex] initialize()");
		
		setContext(prisavexContext);
		// Reads the stored install time and writes it back; on first run no value exists, so the
		// current time becomes the install time and later calls keep it.
		setInstallTime(getInstallTime());
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, PrisavexReceiver.class);
		PendingIntent pending = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, 0);
		// Cancelling the matching earlier alarm keeps repeated initialize calls from stacking
		// schedules.
		am.cancel(pending);
		// First broadcast 60000 ms from now, then every 600000 ms (10 minutes). Each broadcast
		// only triggers a check; the real limits are the gates in queryAdvertisement.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (60*1000), (10*60*1000), pending);
	}
	
	public synchronized static void setContext(Context newContext) {
		if (debugging) System.out.println("[Prisavex] setContext()");

		// Storing the application context means an Activity, Service or Receiver context can be
		// passed in.
		context = newContext.getApplicationContext();
	}

	public synchronized static void enableDebugging() {
		System.out.println("[Prisavex] enableDebugging()");
		
		debugging = true;
	}
	
	public synchronized static void requestQuery() {
		if (debugging) System.out.println("[Prisavex] requestQuery()");
		
		boolean canLock = false;
		
		// A wake lock is only used between 10:00 and 20:59, and only if the permission is granted
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour >= 10 && hour <= 20) {
			PackageManager pm = context.getPackageManager();				
			if (pm.checkPermission(Manifest.permission.WAKE_LOCK, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) canLock = true;
		}
		
		Intent intent = new Intent(context, PrisavexService.class);
		// PrisavexService releases the wake lock only when it sees the "locked" extra, so the
		// extra and the acquire must stay together. The lock is reference counted, so each acquire
		// needs one release.
		if (canLock) {
			intent.putExtra("locked", true);
			PrisavexService.getWakeLock().acquire();
		}
		context.startService(intent);
	}
	
	protected synchronized static void queryAdvertisement() {
		if (debugging) System.out.println("[Prisavex] queryAdvertisement()");
		
		if (context == null) {
			if (debugging) System.out.println("[PrisavexRequest] Error: context is not available");
			return;
		}
		
		// Gate 1: no query until queryDelay has passed since install. With the 86400000 ms
		// default, an app installed at noon first queries after noon the next day.
		long installTime = getInstallTime();
		long firstAdDelay = getQueryDelay();
		if ((System.currentTimeMillis() - installTime) < firstAdDelay) {
			if (debugging) System.out.println("[Prisavex] queryAdvertisement(): Query delay time isn't reached");
			return;
		}
		
		// Gate 2: wait queryInterval (default 10800000 ms, 3 hours) since the last successful
		// query. queryTime defaults to 0, so the first check passes.
		long lastQuery = getQueryTime();
		long queryInterval = getQueryInterval();
		if ((System.currentTimeMillis() - lastQuery) < queryInterval) {
			if (debugging) System.out.println("[Prisavex] queryAdvertisement(): Query interval time isn't reached");
			return;
		}
		
		// Gate 3: wait advertisementInterval (default 43200000 ms, 12 hours) since the last posted
		// notification, even when queries are allowed.
		long lastAd = getAdvertisementTime();
		long adInterval = getAdvertisementInterval();
		if ((System.currentTimeMillis() - lastAd) < adInterval) {
			if (debugging) System.out.println("[Prisavex] queryAdvertisement(): Advertisement interval time isn't reached");
			return;
		}
		
		// run executes on the calling thread, so the class monitor stays held for the whole HTTP
		// exchange and other synchronized calls wait until it ends.
		PrisavexRequest request = new PrisavexRequest();
		request.run();
	}

	protected synchronized static void dispatchAdvertisement() {
		if (debugging) System.out.println("[Prisavex] dispatchAdvertisement()");
		
		PrisavexAdvertisement advertisement = getLastAdvertisement();
		if (advertisement == null) {
			if (debugging) System.out.println("[Prisavex] dispatchAdvertisement(): Error, advertisement isn't available");
			return;
		}
		
		// The request has just set queryTime before calling here. Clearing it to 0 lets the next
		// queued service run pass gate 2 and query again. The advertisement time is left
		// unchanged.
		if (advertisement.isIgnored()) {
			if (debugging) System.out.println("[Prisavex] dispatchAdvertisement(): Advertisement requests to be ignored");
			setQueryTime(0);
			requestQuery();
			return;
		}

		if (debugging) System.out.println("[Prisavex] dispatchAdvertisement(): Displaying advertisement");
		PrisavexNotification notification = new PrisavexNotification(advertisement);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NOTIFICATION_ID);
		nm.notify(NOTIFICATION_ID, notification);

		// Stamped only after posting, so skipped advertisements do not start gate 3's wait.
		setAdvertisementTime(System.currentTimeMillis());
	}
	
	protected synchronized static void dispatchClick() {
	}
	
	/*************************
	 * Utility Methods
	 *************************/
	
	/**
	 * @return Unique device identifier (typically, its IMEI)
	 */
	public synchronized static String getDeviceID() {
		// Uses the telephony device ID; when it is null, the code falls back to ANDROID_ID marked
		// with a leading dot.
		TelephonyManager tn = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceID = tn.getDeviceId(); 
		
		if (deviceID == null) {
			deviceID = "." + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		
		if (debugging) System.out.println("[Prisavex] getDeviceID(): " + deviceID);
		return deviceID;
	}
	
	public static String md5(String s) 
	{
	    MessageDigest m = null;

	    try {
	        m = MessageDigest.getInstance("MD5");
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    
	    m.update(s.getBytes());
	    // Signum 1 keeps the digest non-negative. %032X left-pads with zeros, so a digest with
	    // leading zero bytes still gives exactly 32 hex digits, which are then lowercased.
	    BigInteger hash = new BigInteger(1,m.digest());
	    return String.format("%1$032X", hash).toLowerCase();
	}
	
	protected synchronized static SharedPreferences getSettings()
	{
		return context.getSharedPreferences(PRISAVEX_SETTINGS, PRISAVEX_SETTINGS_MODE);
	}

	/**
	 * Restore default application settings for Prisavex
	 */
	public synchronized static void loadDefaults()
	{
		if (debugging) System.out.println("[Prisavex] loadDefaults()");

		// Removing these keys makes each getter fall back to its built-in default.
		String[] keys = {"queryDelay", "queryInterval", "advertisementInterval"};
		SharedPreferences sp = getSettings();
		SharedPreferences.Editor editor = sp.edit();

		for (int x = 0; x < keys.length; x++) {
			if (sp.contains(keys[x])) editor.remove(keys[x]);
		}

		editor.commit();
	}

	/**
	 * @return Time of installation of the Android application in milliseconds
	 * (typically the first time the application is run)
	 */
	public synchronized static long getInstallTime()
	{
		// The default is the current time, so until a value is stored every call returns "now".
		// Gate 1 then cannot pass unless queryDelay is zero or negative.
		long result = getSettings().getLong("installTime", System.currentTimeMillis());
		if (debugging) System.out.println("[Prisavex] getInstallTime(): " + result);
		
		return result;
	}

	protected synchronized static void setInstallTime(long time)
	{
		if (debugging) System.out.println("[Prisavex] setInstallTime(" + time + ")");
		
		SharedPreferences.Editor editor = getSettings().edit();
		editor.putLong("installTime", time);
		editor.commit();
	}

	/**
	 * @return Time to wait after installation before the server is
	 * queried (in milliseconds)
	 */
	public synchronized static long getQueryDelay()
	{
		long result = getSettings().getLong("queryDelay", 86400000);
		if (debugging) System.out.println("[Prisavex] getQueryDelay(): " + result);
		
		return result;
	}

	public synchronized static void setQueryDelay(long delay)
	{
		if (debugging) System.out.println("[Prisavex] setQueryDelay(" + delay + ")");
		
		SharedPreferences.Editor editor = getSettings().edit();
		editor.putLong("queryDelay", delay);
		editor.commit();
	}

	/**
	 * @return Time to wait between contacts with the Prisavex server (in milliseconds)
	 */
	public synchronized static long getQueryInterval()
	{
		long result = getSettings().getLong("queryInterval", 10800000);
		if (debugging) System.out.println("[Prisavex] getQueryInterval(): " + result);
		
		return result;
	}

	public synchronized static void setQueryInterval(long interval)
	{
		if (debugging) System.out.println("[Prisavex] setQueryInterval(" + interval + ")");
		
		SharedPreferences.Editor editor = getSettings().edit();
		editor.putLong("queryInterval", interval);
		editor.commit();
	}

	/**
	 * @return Time of last contact with the Prisavex server
	 */
	public synchronized static long getQueryTime()
	{
		long result = getSettings().getLong("queryTime", 0);
		if (debugging) System.out.println("[Prisavex] getQueryTime(): " + result);
		
		return result;
	}

	protected synchronized static void setQueryTime(long time)
	{
		if (debugging) System.out.println("[Prisavex] setQueryTime(" + time + ")");
		
		SharedPreferences.Editor editor = getSettings().edit();
		editor.putLong("queryTime", time);
		editor.commit();
	}

	/**
	 * @return Time to wait between displaying advertisements (in milliseconds)
	 */
	public synchronized static long getAdvertisementInterval()
	{
		long result = getSettings().getLong("advertisementInterval", 43200000);
		if (debugging) System.out.println("[Prisavex] getAdvertisementInterval(): " + result);
		
		return result;
	}

	public synchronized static void setAdvertisementInterval(long interval)
	{
		if (debugging) System.out.println("[Prisavex] setAdvertisementInterval(" + interval + ")");
		
		SharedPreferences.Editor editor = getSettings().edit();
		editor.putLong("advertisementInterval", interval);
		editor.commit();
	}

	/**
	 * @return Time the last advertisement was displayed
	 */
	public synchronized static long getAdvertisementTime()
	{
		long result = getSettings().getLong("advertisementTime", 0);
		if (debugging) System.out.println("[Prisavex] getAdvertisementTime(): " + result);
		
		return result;
	}

	protected synchronized static void setAdvertisementTime(long time)
	{
		if (debugging) System.out.println("[Prisavex] setAdvertisementTime(" + time + ")");
		
		SharedPreferences.Editor editor = getSettings().edit();
		editor.putLong("advertisementTime", time);
		editor.commit();
	}

	/**
	 * @return PrisavexAdvertisement of the last advertisement received
	 */
	public synchronized static PrisavexAdvertisement getLastAdvertisement()
	{
		SharedPreferences sp = getSettings();
		// Returns null until the first advertisement has been saved, because the ID key marks that
		// one exists.
		if (!sp.contains("lastAdvertisementID")) return null;

		PrisavexAdvertisement ad = new PrisavexAdvertisement();
		ad.id = sp.getInt("lastAdvertisementID", 0);
		ad.title = sp.getString("lastAdvertisementTitle", "");
		ad.text = sp.getString("lastAdvertisementText", "");
		ad.action = sp.getString("lastAdvertisementAction", "");
		ad.time = sp.getInt("lastAdvertisementTime", 0);
		ad.playSound = sp.getBoolean("lastAdvertisementPlaySound", true);
		ad.showName = sp.getBoolean("lastAdvertisementShowName", true);
		ad.showOptout = sp.getBoolean("lastAdvertisementShowOptout", true);
		
		return ad;
	}

	protected synchronized static void setLastAdvertisement(PrisavexAdvertisement ad)
	{
		SharedPreferences.Editor editor = getSettings().edit();

		// All eight fields are written in one commit, which getLastAdvertisement relies on once
		// the ID key is present.
		editor.putInt("lastAdvertisementID", ad.id);
		editor.putString("lastAdvertisementTitle", ad.title);
		editor.putString("lastAdvertisementText", ad.text);
		editor.putString("lastAdvertisementAction", ad.action);
		editor.putInt("lastAdvertisementTime", ad.time);
		editor.putBoolean("lastAdvertisementPlaySound", ad.playSound);
		editor.putBoolean("lastAdvertisementShowName", ad.showName);
		editor.putBoolean("lastAdvertisementShowOptout", ad.showOptout);
		
		editor.commit();
	}

}
