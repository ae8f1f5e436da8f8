/*
 * Drives the app's screens under Robolectric: where the splash screen forwards, the licence
 * screen's two buttons, the main screen's storage boxes with the card mounted and unmounted, and
 * the internal-storage dialog. Each test first goes through setUp, which clears the app's static
 * state and mounts external storage, so Config holds no licence acceptance until a test stores
 * one. The tests read what a screen shows through its view ids, and what it started through the
 * shadows' started-activity and started-service queues.
 */
package hk.obsatro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hk.obsatro.Config;
import hk.obsatro.DiskDefragmenter;
import hk.obsatro.R;
import hk.obsatro.TestHost;
import hk.obsatro.dialogs.InternalDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private Application app;

	/**
	 * Every test gets a fresh app and a mounted card; only mainScreenShowsStorageWhenMounted
	 * depends on the exact sizes.
	 */
	@Before
	public void setUp() {
		TestHost.reset();
		TestHost.mount(25000, 20000);
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Builds a splash screen and checks its logo font and version line. Then waits up to five
	 * seconds of real time for it to finish, and returns the activity it started.
	 */
	private Intent splashForwardsTo() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TextView logo = splash.findViewById(R.id.logo);
		assertNotNull(logo.getTypeface());
		assertTrue(logo.getTypeface() != Typeface.DEFAULT);
		assertEquals(app.getString(R.string.application_version) + " 1.0",
				((TextView) splash.findViewById(R.id.version)).getText().toString());
		// The forward must not happen during setup; it comes only once the looper has run.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(TestHost.idleUntil(splash::isFinishing, 5000));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void splashForwardsToLicenceUntilAccepted() {
		assertEquals(EULAActivity.class.getName(), splashForwardsTo().getComponent().getClassName());

		// Marks the licence accepted the way Accept leaves it, so the second splash goes to the
		// main screen.
		Config.getInstance().set("eula", "1");
		Config.getInstance().saveData();
		assertEquals(MainActivity.class.getName(), splashForwardsTo().getComponent().getClassName());
	}

	@Test
	public void licenceAcceptStoresItAndRefuseStays() {
		EULAActivity eula = Robolectric.buildActivity(EULAActivity.class).setup().get();
		assertEquals(app.getString(R.string.eula_name),
				((TextView) eula.findViewById(R.id.menuBarTitle)).getText().toString());
		WebView web = eula.findViewById(R.id.webView);
		// The page must be exactly the raw eula resource, loaded through loadDataWithBaseURL.
		assertEquals(DiskDefragmenter.readRawTextFile(R.raw.eula),
				shadowOf(web).getLastLoadDataWithBaseURL().data);

		// Refuse only shows a toast: the screen neither finishes nor starts anything.
		eula.findViewById(R.id.btnRefuse).performClick();
		assertEquals(app.getString(R.string.eula_refuse_message), ShadowToast.getTextOfLatestToast());
		assertFalse(eula.isFinishing());
		assertNull(shadowOf(eula).getNextStartedActivity());

		eula.findViewById(R.id.btnAccept).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(eula).getNextStartedActivity().getComponent().getClassName());
		assertTrue(eula.isFinishing());
		// Dropping Config's static instance makes getInstance build a new one, so the "1" read
		// next must come from what Accept saved, not from memory.
		TestHost.setStatic(Config.class, "instance", null);
		assertEquals("1", Config.getInstance().get("eula"));
	}

	private static boolean shown(MainActivity main, int id) {
		return main.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void mainScreenShowsStorageWhenMounted() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown(main, R.id.boxStorage));
		assertTrue(shown(main, R.id.boxState));
		assertFalse(shown(main, R.id.boxUnmounted));
		assertFalse(shown(main, R.id.boxProgress));
		assertFalse(shown(main, R.id.boxResult));
		// Expected sizes follow from setUp's mount: free is 20000 × 4096 = 81,920,000 bytes and
		// total is 25000 × 4096 = 102,400,000. The internal figures use the 512 free of 2048
		// blocks that mount registers for the data directory.
		assertEquals(DiskDefragmenter.formatSize(20000L * 4096), text(main, R.id.externalFree));
		assertEquals(DiskDefragmenter.formatSize(25000L * 4096), text(main, R.id.externalTotal));
		assertEquals(DiskDefragmenter.formatSize(512L * 4096), text(main, R.id.internalFree));
		assertEquals(DiskDefragmenter.formatSize(2048L * 4096), text(main, R.id.internalTotal));
		assertEquals("FAT32", text(main, R.id.externalFS));
	}

	@Test
	public void mainScreenUnmountedShowsOnlyThatAndStartsNothing() {
		TestHost.unmount();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown(main, R.id.boxUnmounted));
		// With no card mounted the legend box is hidden too.
		for (int id : new int[] { R.id.boxStorage, R.id.boxState, R.id.boxProgress, R.id.boxResult, R.id.boxLegend }) {
			assertFalse(shown(main, id));
		}
		// Start on an unmounted card only toasts, and no service may be started.
		main.findViewById(R.id.btnStartExternal).performClick();
		assertEquals(app.getString(R.string.storage_unavailable), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void internalDialogClosesFromButtonAndCloseItem() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Opens the dialog twice. The first round closes it with the Dismiss button, the second
		// with the first child of the menu bar's right side.
		for (int attempt = 0; attempt < 2; attempt++) {
			main.findViewById(R.id.btnStartInternal).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof InternalDialog);
			assertTrue(dialog.isShowing());
			assertEquals(app.getString(R.string.internal_name),
					((TextView) dialog.findViewById(R.id.menuBarTitle)).getText().toString());
			if (attempt == 0) {
				dialog.findViewById(R.id.btnDismiss).performClick();
			} else {
				((ViewGroup) dialog.findViewById(R.id.menuBarRight)).getChildAt(0).performClick();
			}
			assertFalse(dialog.isShowing());
		}
	}
}
