/*
 * Robolectric tests of the Prisavex push-ad client against a local PushAdServer. An alarm starts
 * PrisavexService, which queries the server with the device id and the package name and posts a
 * notification from the reply. Before each test, setUp resets the host, fixes the telephony device
 * id, starts a fresh server and restores Prisavex's default intervals, so the time gates and the
 * last advertisement start from the same state; tearDown stops the server. The tests cover the
 * three time gates, replies other than an ad, ads for installed packages, the defaults and the
 * show flags.
 */
package com.prisavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.PushAdServer;
import hk.obsatro.TestHost;

@RunWith(RobolectricTestRunner.class)
public class PushAdsTest {
	/**
	 * The shadow TelephonyManager returns this as the device id, and the first test expects it in
	 * the query's "id" field.
	 */
	private static final String DEVICE = "356938035643809";
	private Application app;
	private NotificationManager notifications;
	private PushAdServer server;

	@Before
	public void setUp() throws Exception {
		TestHost.reset();
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
		server = new PushAdServer();
		Prisavex.initialize(app);
		// Runs after initialize and resets the query delay and intervals to the values checked in
		// loadDefaultsRestoresTheIntervals.
		Prisavex.loadDefaults();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds the server's ad JSON. The three characters of flags become playSound, showName and
	 * showOptout in that order, so "111" sends "1" for each of them.
	 */
	private static String ad(String title, String action, String flags) {
		return "{\"id\":7,\"title\":\"" + title + "\",\"text\":\"Play it now\",\"action\":\"" + action
				+ "\",\"time\":1234,\"playSound\":\"" + flags.charAt(0) + "\",\"showName\":\"" + flags.charAt(1)
				+ "\",\"showOptout\":\"" + flags.charAt(2) + "\"}";
	}

	private Notification posted() {
		// Stays null until Prisavex has posted a notification under its NOTIFICATION_ID.
		return shadowOf(notifications).getNotification(Prisavex.NOTIFICATION_ID);
	}

	private View contentOf(Notification notification) {
		// Inflates the notification's RemoteViews, so its name and opt-out TextViews can be looked
		// up.
		return notification.contentView.apply(app, new FrameLayout(app));
	}

	@Test
	public void alarmBringsTheServersAdToTheShade() throws Exception {
		server.setAdvertisement(ad("New game", "http://games.example/play", "111"));
		// A zero delay removes the since-install gate, so the query started by the alarm reaches
		// the server.
		Prisavex.setQueryDelay(0);

		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Fires the alarm Prisavex scheduled, then runs the main looper so that its PendingIntent
		// starts the service.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent query = shadowOf(app).getNextStartedService();
		assertEquals(PrisavexService.class.getName(), query.getComponent().getClassName());
		// Robolectric only records the started service, so the test builds and starts it by hand.
		Robolectric.buildService(PrisavexService.class, query).create().startCommand(0, 1);
		// The query runs off the main thread, so the test waits up to 10000 ms for the
		// notification to appear.
		assertTrue(TestHost.idleUntil(() -> posted() != null, 10000));

		Notification notification = posted();
		assertEquals("New game", notification.tickerText.toString());
		assertEquals("New game", shadowOf(notification).getContentTitle());
		assertEquals("Play it now", shadowOf(notification).getContentText());
		View content = contentOf(notification);
		assertEquals(app.getString(hk.obsatro.R.string.app_name),
				((TextView) content.findViewById(R.id.prisavex_name)).getText().toString());
		assertEquals(Prisavex.URL_OPTOUT, ((TextView) content.findViewById(R.id.prisavex_optout)).getText().toString());
		// A tap on the notification opens the ad's action URL with ACTION_VIEW.
		Intent click = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, click.getAction());
		assertEquals(Uri.parse("http://games.example/play"), click.getData());
		// The query carried the device id and this app's package name.
		assertEquals(DEVICE, server.queries().get(0).get("id"));
		assertEquals(app.getPackageName(), server.queries().get(0).get("package"));
	}

	@Test
	public void eachTimeGateHoldsTheQueryBack() {
		// The defaults hold back the first query. Each block below opens one gate and closes the
		// next, so only the last call, with all three gates open, reaches the server.
		Prisavex.queryAdvertisement();
		assertEquals("query delay since install", 0, server.queries().size());

		Prisavex.setQueryDelay(0);
		// A query made just now trips the query interval.
		Prisavex.setQueryTime(System.currentTimeMillis());
		Prisavex.queryAdvertisement();
		assertEquals("query interval", 0, server.queries().size());

		Prisavex.setQueryTime(0);
		// An ad shown just now trips the advertisement interval.
		Prisavex.setAdvertisementTime(System.currentTimeMillis());
		Prisavex.queryAdvertisement();
		assertEquals("advertisement interval", 0, server.queries().size());

		Prisavex.setAdvertisementTime(0);
		Prisavex.queryAdvertisement();
		assertEquals(1, server.queries().size());
	}

	@Test
	public void answersOtherThanAnAdChangeNothingShown() throws Exception {
		Prisavex.setQueryDelay(0);
		PrisavexAdvertisement last = new PrisavexAdvertisement();
		last.title = "Earlier ad";
		Prisavex.setLastAdvertisement(last);
		// A marker value: a refused answer must leave both the query time and the last ad
		// untouched.
		Prisavex.setQueryTime(5);
		server.setAdvertisement(ad("Refused", "http://games.example/", "111"));
		// A status other than "ok" makes the reply count as refused, even though it carries an ad.
		server.setStatus("busy");
		Prisavex.queryAdvertisement();
		assertEquals(1, server.queries().size());
		assertEquals(5, Prisavex.getQueryTime());
		assertEquals("Earlier ad", Prisavex.getLastAdvertisement().title);

		// "ok" without an advertisement: the query counts, nothing is posted
		server.setStatus("ok");
		server.setAdvertisement(null);
		Prisavex.setQueryTime(5);
		Prisavex.queryAdvertisement();
		// An "ok" reply sets the query time to now even when it carries no ad.
		assertTrue(Prisavex.getQueryTime() > 5);
		assertNull(posted());
	}

	@Test
	public void adForAnInstalledPackageIsIgnoredAndTheServerAskedAgain() {
		Prisavex.setQueryDelay(0);
		server.setAdvertisement(ad("Installed", app.getPackageName(), "111"));
		// An ad whose action is this app's own package counts as installed. Nothing is posted, the
		// query time stays 0, and the service is started again to ask for another ad.
		Prisavex.queryAdvertisement();
		assertNull(posted());
		assertEquals(0, Prisavex.getQueryTime());
		assertEquals(PrisavexService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		PrisavexAdvertisement other = new PrisavexAdvertisement();
		// A bare package name is an application action, opened through the market details URI,
		// while an http URL is a website action.
		other.action = "com.example.notinstalled";
		assertEquals(PrisavexAdvertisement.ACTION_APPLICATION, other.getActionType());
		assertEquals(false, other.isIgnored());
		assertEquals(Uri.parse("market://details?id=com.example.notinstalled"), other.getIntent().getData());
		other.action = "http://games.example/";
		assertEquals(PrisavexAdvertisement.ACTION_WEBSITE, other.getActionType());
	}

	@Test
	public void loadDefaultsRestoresTheIntervals() {
		Prisavex.setQueryDelay(1);
		Prisavex.setQueryInterval(2);
		Prisavex.setAdvertisementInterval(3);
		Prisavex.loadDefaults();
		// The defaults are one day, three hours and twelve hours, in milliseconds.
		assertEquals(86400000, Prisavex.getQueryDelay());
		assertEquals(10800000, Prisavex.getQueryInterval());
		assertEquals(43200000, Prisavex.getAdvertisementInterval());
	}

	@Test
	public void showFlagsHideNameAndOptout() {
		PrisavexAdvertisement ad = new PrisavexAdvertisement();
		ad.title = "Quiet";
		ad.action = "http://games.example/";
		// With both flags off, the notification's name and opt-out views are GONE.
		ad.showName = false;
		ad.showOptout = false;
		View content = contentOf(new PrisavexNotification(ad));
		assertEquals(View.GONE, content.findViewById(R.id.prisavex_name).getVisibility());
		assertEquals(View.GONE, content.findViewById(R.id.prisavex_optout).getVisibility());
	}
}
