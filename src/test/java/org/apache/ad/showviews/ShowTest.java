/*
 * Runs PackService as a host app would, lets it fetch /pack/list, and inspects whatever activity
 * it starts before stopping itself. Ads are dropped when they have no images, name the test app's
 * own package or an installed package, or have rank 0. While storage is unmounted nothing is
 * started. ShowActivity shows one pager page per image of the remaining ad, and the visibility of
 * the pager's sibling views depends on whether the last page is current. Tapping a page opens
 * DetailActivity, and clicking sibling 1 finishes the screen and leads to a stats report.
 */
package org.apache.ad.showviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hk.obsatro.TestHost;

@RunWith(RobolectricTestRunner.class)
public class ShowTest extends AdTestSupport {

	/** Starts PackService as a host app does, serving these ads; what it started once it stopped. */
	private Intent packServiceShows(String... ads) {
		server.setList("/pack/list", appList("Games", ads));
		PackService service = Robolectric.buildService(PackService.class).create().startCommand(0, 1).get();
		// The service stopping itself marks its work as done; the result is null when it started
		// no activity.
		assertTrue(TestHost.idleUntil(() -> shadowOf(service).isStoppedBySelf(), 5000));
		return shadowOf(application()).getNextStartedActivity();
	}

	private android.app.Application application() {
		return (android.app.Application) app;
	}

	/** The screen's pager; its parent holds the close icon, the start button and the dots, in that order. */
	private static ViewPager pager(ShowActivity screen) {
		return find(screen.getWindow().getDecorView(), ViewPager.class, p -> true).get(0);
	}

	private static boolean shown(ViewPager pager, int child) {
		return ((ViewGroup) pager.getParent()).getChildAt(child).getVisibility() == View.VISIBLE;
	}

	@Test
	public void packServiceShowsTheAdLeftAndItsLastPageOffersStartAndClose() {
		// Only Mines survives: the first ad is the test app's own package and the second has rank
		// 0. Its three images make three pages.
		Intent show = packServiceShows(item("Installed", app.getPackageName(), 1, "htfstudio_default.png"),
				item("Unwanted", "com.example.zero", 0, "htfstudio_default.png"),
				item("Mines", "com.example.mines", 2, "htfstudio_detail_default.jpg", "htfstudio_default.png", "htfstudio_green.png"));
		assertEquals(ShowActivity.class.getName(), show.getComponent().getClassName());
		// The activity is started from a service, so it must carry FLAG_ACTIVITY_NEW_TASK.
		assertTrue((show.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		ShowActivity screen = Robolectric.buildActivity(ShowActivity.class, show).setup().get();
		ViewPager pager = pager(screen);
		assertEquals(3, pager.getAdapter().getCount());
		// Waiting for the last image request lets the pages finish loading before the visibility
		// checks.
		assertTrue(TestHost.idleUntil(() -> server.requests().contains("/images/htfstudio_green.png"), 5000));
		// On the first page siblings 1 and 2 are hidden and 3 is shown; on the last page (index 2)
		// this reverses.
		assertTrue(!shown(pager, 1) && !shown(pager, 2) && shown(pager, 3));
		pager.setCurrentItem(2);
		TestHost.idleUntil(() -> shown(pager, 2), 2000);
		assertTrue(shown(pager, 1) && shown(pager, 2) && !shown(pager, 3));

		pager.getChildAt(0).performClick();
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("com.example.mines", detail.getStringExtra("apk_package_name"));

		((ViewGroup) pager.getParent()).getChildAt(1).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(TestHost.idleUntil(() -> !server.reports().isEmpty(), 5000));
		Map<String, String> report = server.reports().get(0);
		// The report names the package of the ad that was shown, along with a version of "1.0".
		assertEquals("com.example.mines", report.get("package"));
		assertEquals("1.0", report.get("version"));
	}

	@Test
	public void everyKindOfDroppedAdLeavesNothingToShow() {
		PackageInfo user = new PackageInfo();
		user.packageName = "com.example.user";
		user.versionName = "1.0";
		user.applicationInfo = new ApplicationInfo();
		user.applicationInfo.packageName = user.packageName;
		// Registering com.example.user with the shadow package manager makes an ad for it count as
		// already installed.
		shadowOf(app.getPackageManager()).installPackage(user);
		// Each ad hits a different drop rule, so the service starts nothing.
		assertNull(packServiceShows(item("No images", "com.example.noimages", 1),
				item("Installed", app.getPackageName(), 1, "htfstudio_default.png"),
				item("User app", "com.example.user", 1, "htfstudio_default.png"),
				item("Unwanted", "com.example.zero", 0, "htfstudio_default.png")));
	}

	@Test
	public void nothingIsShownWhileStorageIsUnmounted() {
		TestHost.unmount();
		assertNull(packServiceShows(item("Mines", "com.example.mines", 1, "htfstudio_default.png")));
	}

	@Test
	public void aSingleImageOffersStartAndCloseAtOnce() {
		Intent show = packServiceShows(item("Mines", "com.example.mines", 1, "htfstudio_default.png"));
		ViewPager pager = pager(Robolectric.buildActivity(ShowActivity.class, show).setup().get());
		// With one image the first page is also the last, so siblings 1 and 2 show and 3 stays
		// hidden at once.
		assertTrue(shown(pager, 1) && shown(pager, 2) && !shown(pager, 3));
	}
}
