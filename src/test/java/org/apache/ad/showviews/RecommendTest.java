/*
 * Drives the Recommend activity under Robolectric against the ad-views server that AdTestSupport
 * provides. Twelve list entries are served at /recommend/list, and the screen is opened with type
 * "1". The tests check that it splits them into pages of nine with one indicator dot per page, and
 * that a tapped cell opens DetailActivity with that app's extras. They also check that failed
 * loads are retried before the error view shows and that a tap on it loads again, and that
 * splitPages chunks a list in order.
 */
package org.apache.ad.showviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.ad.receiver.model.AdItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.AdViewsServer;
import hk.obsatro.TestHost;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest extends AdTestSupport {

	private static String twelveApps() {
		String[] items = new String[12];
		// Every entry gets rank 1 and one detail image, and names and packages count from 1, so
		// the last entry is "App 12" in com.example.app12.
		for (int x = 0; x < items.length; x++) items[x] = item("App " + (x + 1), "com.example.app" + (x + 1), 1, "htfstudio_detail_default.jpg");
		return appList("Good games", items);
	}

	private Recommend open() {
		return Robolectric.buildActivity(Recommend.class, new Intent(app, Recommend.class).putExtra("type", "1")).setup().get();
	}

	private static int selectedDot(Recommend screen) {
		for (int x = 0; x < screen.indicatorLayout.getChildCount(); x++) {
			// The selected dot is the one whose drawable is 12 pixels wide; -1 means no dot
			// matched.
			if (((BitmapDrawable) ((ImageView) screen.indicatorLayout.getChildAt(x)).getDrawable()).getBitmap().getWidth() == 12) return x;
		}
		return -1;
	}

	private static void showsTwoPages(Recommend screen) {
		// Loading is asynchronous, so this waits up to five seconds for the dots to appear.
		assertTrue(TestHost.idleUntil(() -> screen.indicatorLayout != null && screen.indicatorLayout.getVisibility() == View.VISIBLE, 5000));
		assertEquals(View.GONE, screen.loadingView.getVisibility());
		assertEquals(View.GONE, screen.errorView.getVisibility());
		assertEquals(2, screen.adList.size());
		// Twelve apps at nine per page give pages of 9 and 3.
		assertEquals(9, ((GridView) screen.adList.get(0)).getAdapter().getCount());
		assertEquals(3, ((GridView) screen.adList.get(1)).getAdapter().getCount());
		assertTrue(screen.pageHeight > 0);
		// The measured page height must be positive and must also be set as the pager's layout
		// height.
		assertEquals(screen.pageHeight, screen.appList.getLayoutParams().height);
	}

	@Test
	public void twelveAppsMakeTwoPagesWhoseCellsOpenTheirDetail() {
		server.setList("/recommend/list", twelveApps());
		Recommend screen = open();
		showsTwoPages(screen);
		assertEquals("Good games", screen.titleView.getText().toString());
		assertTrue(server.requests().contains("/recommend/list?app_id=obsatro-1"));

		assertEquals(2, screen.indicatorLayout.getChildCount());
		assertEquals(0, selectedDot(screen));
		screen.appList.setCurrentItem(1);
		// Dots update after the page change settles, so this waits before asserting; a timeout
		// surfaces as the failed assert below.
		TestHost.idleUntil(() -> selectedDot(screen) == 1, 2000);
		assertEquals(1, selectedDot(screen));

		GridView second = (GridView) screen.adList.get(1);
		// Cell 2 of the second page is item 9 + 2 = 11, the twelfth app.
		second.getAdapter().getView(2, null, second).performClick();
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("App 12", detail.getStringExtra("Name"));
		assertEquals("com.example.app12", detail.getStringExtra("apk_package_name"));
		assertEquals(AdViewsServer.apkUrl("com.example.app12"), detail.getStringExtra("Apk_path"));
		assertEquals(Collections.singletonList(AdViewsServer.imageUrl("htfstudio_detail_default.jpg")),
				detail.getSerializableExtra("Img_list"));
	}

	@Test
	public void failuresShowTheErrorAfterThreeRetriesAndATapTriesAgain() throws Exception {
		// With the server stopped, every list request fails.
		server.stop();
		Recommend screen = open();
		assertTrue(TestHost.idleUntil(() -> screen.retryCount == 4, 5000));
		// Idling 300 ms more checks that retryCount stays at 4 once the error shows.
		TestHost.idleUntil(() -> false, 300);
		assertEquals(4, screen.retryCount);
		assertEquals(View.VISIBLE, screen.errorView.getVisibility());
		assertEquals(View.GONE, screen.loadingView.getVisibility());

		// A new server binds the same host, so the retry triggered by tapping the error view
		// reaches it.
		server = new AdViewsServer(new File("src/main/assets"));
		server.setList("/recommend/list", twelveApps());
		screen.errorView.performClick();
		showsTwoPages(screen);
	}

	@Test
	public void splitPagesFollowsTheCommentsExample() {
		List<AdItem> items = new ArrayList<AdItem>();
		for (int x = 0; x < 10; x++) items.add(new AdItem());
		// Ten items in pages of four come out as 4, 4 and 2, with items 8 and 9 last; an empty
		// list yields no pages.
		List<?> pages = Recommend.splitPages(items, 4);
		assertEquals(Arrays.asList(4, 4, 2), Arrays.asList(((List<?>) pages.get(0)).size(), ((List<?>) pages.get(1)).size(),
				((List<?>) pages.get(2)).size()));
		assertEquals(items.subList(8, 10), pages.get(2));
		assertEquals(0, Recommend.splitPages(new ArrayList<AdItem>(), 9).size());
	}
}
