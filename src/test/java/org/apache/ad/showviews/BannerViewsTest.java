/*
 * Checks the three banner strips TadView, AdSmallView and AdTextView against banner lists served
 * by the AdViewsServer. The gallery fills, the indicator dots follow the selection, a tap opens
 * the banner's target and the close icon hides the strip. Further tests cover how parseResponse
 * handles broken input, how AD_SHOW_MODE "1" depends on install time, and what an empty list
 * leaves behind. host builds each strip inside a plain Activity kept in the host field, which
 * later calls read.
 */
package org.apache.ad.showviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.function.Function;

import org.apache.ad.receiver.model.AdEnvelope;
import org.apache.app.net.PushConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hk.obsatro.TestHost;

@RunWith(RobolectricTestRunner.class)
public class BannerViewsTest extends AdTestSupport {
	private Activity host;

	/**
	 * The gallery field is filled in only after the strip gets its banners, so wait up to five
	 * seconds for it. The last idle just runs the looper for about 100 ms so layout and selection
	 * settle.
	 */
	private <V extends ViewGroup> V host(Function<Activity, V> make, Function<V, Gallery> gallery) {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		V view = make.apply(host);
		host.setContentView(view);
		assertTrue(TestHost.idleUntil(() -> gallery.apply(view) != null, 5000));
		// About a fifth of the strips stay hidden at random: show it to look at it
		view.setVisibility(View.VISIBLE);
		TestHost.idleUntil(() -> false, 100);
		return view;
	}

	/** The dot drawn as selected (the larger one). */
	private static int selectedDot(Gallery gallery) {
		// Two banners served means two dots. The selected one is told apart by a bitmap width of
		// 12, and at most one may have it; returns -1 if none does.
		ImageView[] dots = ((IndicatorSelectListener) gallery.getOnItemSelectedListener()).indicators;
		assertEquals(2, dots.length);
		int selected = -1;
		for (int x = 0; x < dots.length; x++) {
			if (((BitmapDrawable) dots[x].getDrawable()).getBitmap().getWidth() == 12) {
				assertEquals("one dot selected", -1, selected);
				selected = x;
			}
		}
		return selected;
	}

	/** Two banners: the dots follow the selection and a tap opens the selected banner's target. */
	private void showsTheServedBanners(Gallery gallery) {
		// The dot index is the gallery position modulo the two banners, since the position need
		// not start at 0. Example: first = 3 gives dot 1; after setSelection(4) it is dot 0, and
		// the tap opens the Mines target.
		int first = gallery.getSelectedItemPosition();
		assertEquals(first % 2, selectedDot(gallery));
		gallery.setSelection(first + 1);
		assertTrue(TestHost.idleUntil(() -> selectedDot(gallery) == (first + 1) % 2, 2000));

		find(gallery.getSelectedView(), View.class, View::hasOnClickListeners).get(0).performClick();
		Intent target = shadowOf(host).getNextStartedActivity();
		assertEquals(Uri.parse("http://games.example/" + ((first + 1) % 2 == 0 ? "Mines" : "Chess")), target.getData());
	}

	private static void closeIconHides(ViewGroup view) {
		// Clicks every direct ImageView child that has a listener; after that the strip must be
		// GONE.
		for (int x = 0; x < view.getChildCount(); x++) {
			if (view.getChildAt(x) instanceof ImageView && view.getChildAt(x).hasOnClickListeners()) {
				view.getChildAt(x).performClick();
			}
		}
		assertEquals(View.GONE, view.getVisibility());
	}

	@Test
	public void tadViewShowsBannersAndCloses() {
		server.setList("/banner/list", bannerList("Mines", "Chess"));
		TadView view = host(TadView::new, v -> v.gallery);
		showsTheServedBanners(view.gallery);
		closeIconHides(view);
	}

	@Test
	public void smallViewShowsBannersAndCloses() {
		server.setList("/banner/list", bannerList("Mines", "Chess"));
		AdSmallView view = host(AdSmallView::new, v -> v.gallery);
		showsTheServedBanners(view.gallery);
		closeIconHides(view);
	}

	@Test
	public void textViewShowsBanners() {
		server.setList("/banner/list", bannerList("Mines", "Chess"));
		AdTextView view = host(AdTextView::new, v -> v.gallery);
		assertNotNull(withText(view, "Mines"));
		showsTheServedBanners(view.gallery);
	}

	@Test
	public void parsingKeepsTheBannersBeforeABrokenEntryAndNeverThrows() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// Removes the third banner's banner_desc pair in its escaped form, so Broken lacks a field
		// while Mines and Chess stay whole.
		String broken = bannerList("Mines", "Chess", "Broken").replace(",\\\"banner_desc\\\":\\\"Broken game\\\"", "");
		for (Function<String, AdEnvelope> parse : java.util.Arrays.<Function<String, AdEnvelope>>asList(
				new TadView(host)::parseResponse, new AdSmallView(host)::parseResponse, new AdTextView(host)::parseResponse)) {
			// Each parser keeps the two good banners. For text that is not JSON it returns an
			// empty banner list instead of throwing.
			assertEquals(2, parse.apply(broken).getPayload().getBanners().size());
			assertEquals(0, parse.apply("not json").getPayload().getBanners().size());
		}
	}

	@Test
	public void modeOneShowsOnlyOnceAdsAreOn() throws Exception {
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// The package's metadata and install time are edited in place, so views built afterwards
		// read the new values.
		info.applicationInfo.metaData.putString("AD_SHOW_MODE", "1");
		info.firstInstallTime = System.currentTimeMillis();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		for (View view : new View[] { new TadView(host), new AdSmallView(host), new AdTextView(host) }) {
			assertEquals(View.GONE, view.getVisibility());
		}
		// Two days is 2 × 86,400,000 = 172,800,000 ms before now.
		info.firstInstallTime = System.currentTimeMillis() - 2 * 86400000L;
		assertEquals(View.VISIBLE, new AdTextView(host).getVisibility());
	}

	@Test
	public void anEmptyListGivesAStripOfHeightZero() {
		server.setList("/banner/list", bannerList());
		TadView tad = host(TadView::new, v -> v.gallery);
		// With no banners, the TadView's indicator gets height 0 and the small strip's gallery
		// gets a layout height of 0.
		assertEquals(0, tad.indicatorHeight);
		AdSmallView small = host(AdSmallView::new, v -> v.gallery);
		assertEquals(0, small.gallery.getLayoutParams().height);
		// The path served in this test must match the banner URL the library requests.
		assertTrue(PushConfig.BANNER_URL.endsWith("/banner/list"));
	}
}
