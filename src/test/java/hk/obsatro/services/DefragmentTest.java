/*
 * Runs a whole defragmentation through MainActivity and MainService under Robolectric, playing the
 * system's part by hand: binding the service to the screen, listing it as running, and creating
 * and destroying it. Each service test calls startFromMainScreen first, and calls serviceEnds once
 * the service has stopped itself; this keeps the running-services list and the service's lifecycle
 * in step with what the screen reads. Progress and results are read back from Config, and
 * notifications from the NotificationManager's shadow. The rating dialog and the boot alarm are
 * tested without a running service.
 */
package hk.obsatro.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.prisavex.PrisavexReceiver;

import hk.obsatro.Config;
import hk.obsatro.R;
import hk.obsatro.TestHost;
import hk.obsatro.activities.MainActivity;
import hk.obsatro.dialogs.AbortDialog;

@RunWith(RobolectricTestRunner.class)
public class DefragmentTest {
	private Application app;
	private NotificationManager notifications;
	private ActivityController<MainActivity> screen;
	private ServiceController<MainService> service;

	@Before
	public void setUp() {
		// The used part of the card is 2560 − 2510 = 50 blocks of 4096 bytes, which is 204,800
		// bytes of 10,485,760.
		TestHost.reset();
		// 10 MB with 5 used cells of 250: the shortest step delays and a handful of moves
		TestHost.mount(2560, 2510);
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Presses start on the main screen and does the system's part: creates, binds and lists the service. */
	private MainService startFromMainScreen() {
		screen = Robolectric.buildActivity(MainActivity.class).setup();
		service = Robolectric.buildService(MainService.class);
		// The binder must be registered before the click, since the screen binds to MainService
		// when start is pressed and the shadow hands this binder to its connection.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, MainService.class), service.get().onBind(null));

		screen.get().findViewById(R.id.btnStartExternal).performClick();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MainService.class.getName(), started.getComponent().getClassName());
		// The shadow only records the start, so the test creates the service and lists it as
		// running itself.
		service.create();
		TestHost.serviceRunning(true);
		// The connection's callback runs on the main looper, so wait up to a second for the screen
		// to receive the service.
		TestHost.idleUntil(() -> screen.get().mainService != null, 1000);
		assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
		return service.get();
	}

	/** The system's part once the service stopped itself. */
	private void serviceEnds() {
		// Called only once the service stopped itself; destroying it must also drop its foreground
		// notification.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		TestHost.serviceRunning(false);
		service.destroy();
		assertNull(shadowOf(service.get()).getLastForegroundNotification());
	}

	private boolean shown(int id) {
		return screen.get().findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void defragmentsToTheResultScreen() {
		MainService running = startFromMainScreen();
		// Waits up to a minute of real time for the analysis to reach 250. It then hides the
		// screen, so the end of the run is reported by notification.
		assertTrue(TestHost.idleUntil(() -> "250".equals(Config.getInstance().get("stateAnalyzeProgress")), 60000));
		assertTrue(shown(R.id.boxProgress));
		screen.pause().stop();

		assertTrue(TestHost.idleUntil(() -> shadowOf(running).isStoppedBySelf(), 30000));
		Config config = Config.getInstance();
		assertEquals("1", config.get("resultAvailable"));
		// A finished run leaves the defragment progress equal to its maximum, and stores the
		// bitmaps of the state before and after.
		assertEquals(config.get("stateDefragmentMax"), config.get("stateDefragmentProgress"));
		assertNotNull(config.getBitmap(Config.BITMAP_INITIAL_STATE));
		assertNotNull(config.getBitmap(Config.BITMAP_RESULT_STATE));
		assertEquals(app.getString(R.string.finished_header),
				shadowOf(shadowOf(notifications).getNotification(MainActivity.NOTIFICATION_FINISHED)).getContentTitle());
		serviceEnds();

		// Coming back to the screen shows both result images and removes the finished
		// notification.
		screen.restart().resume();
		assertTrue(shown(R.id.boxResult));
		assertFalse(shown(R.id.boxProgress));
		assertNotNull(((ImageView) screen.get().findViewById(R.id.imgStateInitial)).getDrawable());
		assertNotNull(((ImageView) screen.get().findViewById(R.id.imgStateResult)).getDrawable());
		assertNull(shadowOf(notifications).getNotification(MainActivity.NOTIFICATION_FINISHED));
	}

	@Test
	public void abortAsksAndStopsOnYesOnly() {
		MainService running = startFromMainScreen();
		screen.get().findViewById(R.id.btnAbort).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AbortDialog);
		assertEquals(app.getString(R.string.abort_name),
				((TextView) dialog.findViewById(R.id.menuBarTitle)).getText().toString());
		// No only closes the dialog; the service keeps running.
		dialog.findViewById(R.id.btnNo).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(shadowOf(running).isStoppedBySelf());

		// The second press shows the same AbortDialog again, so the test clicks Yes on the object
		// it already holds.
		screen.get().findViewById(R.id.btnAbort).performClick();
		dialog.findViewById(R.id.btnYes).performClick();
		assertFalse(dialog.isShowing());
		// Yes unbinds the screen from the service as well as stopping it.
		assertTrue(shadowOf(app).getUnboundServiceConnections().size() > 0);
		serviceEnds();
		// updateState redraws from the current state, which after an abort is the storage view
		// again.
		screen.get().updateState();
		assertTrue(shown(R.id.boxStorage));
	}

	@Test
	public void unmountStopsAndTellsWhenHidden() {
		MainService running = startFromMainScreen();
		screen.pause().stop();
		TestHost.unmount();
		// The unmount arrives as a broadcast while the screen is hidden; serviceEnds then asserts
		// that the service stopped itself.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
		TestHost.idleUntil(() -> shadowOf(running).isStoppedBySelf(), 1000);
		assertEquals(app.getString(R.string.aborted_header),
				shadowOf(shadowOf(notifications).getNotification(MainActivity.NOTIFICATION_ABORTED)).getContentTitle());
		serviceEnds();
		screen.restart().resume();
		assertTrue(shown(R.id.boxUnmounted));
		assertFalse(shown(R.id.boxProgress));
	}

	/**
	 * Makes the rating dialog due (nextRateDialog 0) and a result pending, presses Continue and
	 * answers with button. Returns how far ahead nextRateDialog now lies, in milliseconds from
	 * just before the click. Example: 3,600,300 means one hour, plus 300 ms spent between the test
	 * reading the clock and the screen storing its time.
	 */
	private long continueAndRate(int button) {
		Config.getInstance().set("nextRateDialog", "0");
		Config.getInstance().set("resultAvailable", "1");
		screen.get().updateState();
		screen.get().findViewById(R.id.btnContinue).performClick();
		assertEquals("0", Config.getInstance().get("resultAvailable"));
		assertTrue(shown(R.id.boxStorage));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		long before = System.currentTimeMillis();
		dialog.getButton(button).performClick();
		// Lets the click's work run on the main looper before the dialog and Config are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		return Long.parseLong(Config.getInstance().get("nextRateDialog")) - before;
	}

	@Test
	public void continueOffersRatingAndEachAnswerPutsItOff() {
		screen = Robolectric.buildActivity(MainActivity.class).setup();
		// One hour is 3,600,000 ms; each check allows up to a second between the test's clock and
		// the screen's.
		long hour = 3600 * 1000L;

		// The positive answer puts the next offer off by an hour and starts a view of the market
		// details URI for this app's package.
		long later = continueAndRate(AlertDialog.BUTTON_POSITIVE);
		assertTrue(later >= hour && later < hour + 1000);
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), market.getData());

		// The neutral answer puts it off by a day, 86,400,000 ms, and the negative one by an hour
		// again.
		later = continueAndRate(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(later >= 24 * hour && later < 24 * hour + 1000);
		later = continueAndRate(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(later >= hour && later < hour + 1000);

		// Not yet due: Continue shows no dialog
		Config.getInstance().set("resultAvailable", "1");
		// nextRateDialog now lies about an hour ahead, so the latest alert dialog is still the one
		// just dismissed.
		screen.get().findViewById(R.id.btnContinue).performClick();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void bootSetsThePushAlarm() {
		// The broadcast's receiver runs only when the main looper is idled.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The alarm's PendingIntent must carry an intent aimed at PrisavexReceiver.
		Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(PrisavexReceiver.class.getName(), alarm.getComponent().getClassName());
	}
}
