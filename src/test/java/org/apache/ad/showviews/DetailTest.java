/*
 * Tests the ad library's app detail screens and helpers against the AdViewsServer. DetailActivity
 * shows the app's name, description and screenshots. Pressing the TRIAL button downloads the apk
 * and starts the installer, directly on Wi-Fi and through DialogActivity otherwise, and
 * PushDetailActivity closes on its other button. It also checks that ImageLoader answers a
 * repeated URL from memory, and that DownloadRecorder gives no sdcard path while unmounted.
 */
package org.apache.ad.showviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.app.installer.DownloadRecorder;
import org.apache.app.net.ImageLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.AdViewsServer;
import hk.obsatro.TestHost;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AdTestSupport {
	/**
	 * Text of the button that starts the download; the tests find it by this exact text.
	 */
	private static final String TRIAL = "\u514d\u8d39\u4f53\u9a8c";

	private Intent detail(Class<? extends Activity> screen) {
		// Puts extras under the keys the screens read: a name, a description, apk and icon URLs,
		// and two screenshot URLs in Img_list.
		return new Intent(app, screen).putExtra("Name", "Mines").putExtra("des", "A puzzle")
				.putExtra("Apk_path", AdViewsServer.apkUrl("mines")).putExtra("Icon", AdViewsServer.imageUrl("htfstudio_default.png"))
				.putExtra("Img_list", new ArrayList<String>(Arrays.asList(AdViewsServer.imageUrl("htfstudio_default.png"),
						AdViewsServer.imageUrl("htfstudio_push_top_bg.9.png"))));
	}

	private static int width(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void detailShowsTheAppAndItsScreenshotsArrive() {
		DetailActivity screen = Robolectric.buildActivity(DetailActivity.class, detail(DetailActivity.class)).setup().get();
		android.view.View root = screen.getWindow().getDecorView();
		assertNotNull(withText(root, "Mines"));
		assertNotNull(withText(root, "A puzzle"));
		Gallery gallery = find(root, Gallery.class, g -> true).get(0);
		assertEquals(2, gallery.getAdapter().getCount());
		// The placeholders served are 48 and 16 pixels wide, the gallery's default image 100
		assertTrue(TestHost.idleUntil(() -> find(gallery, ImageView.class, v -> v.getDrawable() != null && width(v) != 100).size() == 2, 5000));
		assertTrue(server.requests().contains("/images/htfstudio_push_top_bg.9.png"));
	}

	private void downloaded() {
		// Waits up to five seconds for download/Mines.apk under the external storage directory to
		// be non-empty and for an activity to be started.
		File apk = new File(Environment.getExternalStorageDirectory(), "download/Mines.apk");
		// peek leaves the intent queued, so getNextStartedActivity below still returns it.
		assertTrue(TestHost.idleUntil(() -> apk.length() > 0 && shadowOf(application()).peekNextStartedActivity() != null, 5000));
		Intent install = shadowOf(application()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	private android.app.Application application() {
		return (android.app.Application) app;
	}

	@Test
	public void downloadOnWifiGoesStraightToTheInstaller() {
		onWifi(true);
		DetailActivity screen = Robolectric.buildActivity(DetailActivity.class, detail(DetailActivity.class)).setup().get();
		withText(screen.getWindow().getDecorView(), TRIAL).performClick();
		// On Wi-Fi the detail screen finishes at once, and the download needs no confirmation.
		assertTrue(screen.isFinishing());
		downloaded();
	}

	@Test
	public void downloadOffWifiAsksFirst() {
		onWifi(false);
		DetailActivity screen = Robolectric.buildActivity(DetailActivity.class, detail(DetailActivity.class)).setup().get();
		withText(screen.getWindow().getDecorView(), TRIAL).performClick();
		// Off Wi-Fi the screen first starts DialogActivity, passing the name, apk URL and
		// description under the keys "name", "path" and "des".
		Intent ask = shadowOf(screen).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("Mines", ask.getStringExtra("name"));
		assertEquals(AdViewsServer.apkUrl("mines"), ask.getStringExtra("path"));
		assertEquals("A puzzle", ask.getStringExtra("des"));

		// The dialog is built from the very intent the detail screen sent, so its download uses
		// the same apk URL.
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
		withText(dialog.getWindow().getDecorView(), "Download").performClick();
		assertTrue(dialog.isFinishing());
		downloaded();
	}

	@Test
	public void pushDetailCancelCloses() {
		PushDetailActivity screen = Robolectric.buildActivity(PushDetailActivity.class, detail(PushDetailActivity.class)).setup().get();
		assertNotNull(withText(screen.getWindow().getDecorView(), "Mines"));
		// Pressing the button with this text closes the screen without starting anything.
		withText(screen.getWindow().getDecorView(), "\u7a0d\u540e\u4f53\u9a8c").performClick();
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void imageLoaderAnswersASecondCallFromWhatItLoaded() {
		ImageLoader loader = new ImageLoader(app);
		ImageView view = new ImageView(app);
		String url = AdViewsServer.imageUrl("htfstudio_default.png");
		AtomicReference<Bitmap> arrived = new AtomicReference<Bitmap>();
		// Nothing is cached yet, so loadImage returns null and hands the bitmap to the callback
		// later.
		assertNull(loader.loadImage(url, view, new ImageLoader.Callback() {
			public void imageLoaded(Bitmap bitmap, ImageView imageView, String from) {
				arrived.set(bitmap);
			}
		}));
		assertTrue(TestHost.idleUntil(() -> arrived.get() != null, 5000));
		// The second call returns the same Bitmap object at once, and the server saw only the
		// first request.
		assertSame(arrived.get(), loader.loadImage(url, view, null));
		assertEquals(1, server.requests().size());
	}

	@Test
	public void noSdcardPathWhileUnmounted() {
		// While mounted the path is the external storage directory itself; once unmounted it is
		// null.
		assertEquals(Environment.getExternalStorageDirectory().getPath(), DownloadRecorder.getSdcardPath(app));
		TestHost.unmount();
		assertNull(DownloadRecorder.getSdcardPath(app));
	}
}
