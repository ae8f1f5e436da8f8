/*
 * Mounts storage with 25000 total blocks, then chooses one of two paths by the start system
 * property. An empty property follows the app's launcher activity. Any other value runs
 * startLibrary on the named class against an AdViewsServer that serves files from src/main/assets,
 * and stops the server in a finally. follow saves up to four screens and waits each time for the
 * next started activity; save prefixes each file with a running counter, so the files sort in the
 * order the screens were reached.
 */
package hk.obsatro;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import adserver.AdViewsServer;
import org.apache.ad.showviews.AdTestSupport;

/**
 * The app's start (README): launches the launcher activity under Robolectric, follows the screens
 * it forwards to, and saves a PNG of each under target/screens/. Not part of the test run. Given
 * -Dstart=CLASS, it starts that activity or service of the ad-views library, or hosts that banner
 * view in a bare activity, with the ad-views server stand-in running: the library's example.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * A running count of saved screens, used as the number prefix of each PNG name.
	 */
	private int screens = 0;

	@Test
	public void start() throws Exception {
		TestHost.reset();
		TestHost.mount(25000, 20000);
		String start = System.getProperty("start", "");
		if (!start.isEmpty()) {
			AdViewsServer server = new AdViewsServer(new File("src/main/assets"));
			try {
				startLibrary(Class.forName(start), server);
			} finally {
				// The server is stopped even when the started class throws, so it is not left
				// running.
				server.stop();
			}
			return;
		}
		// The launcher activity comes from the package manager's launch intent for this app.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull(launch);
		follow(Robolectric.buildActivity(activityClass(launch), launch).setup().get());
	}

	private void follow(Activity activity) throws Exception {
		// Saves at most four screens, and stops early when an activity forwards nowhere.
		for (int step = 0; activity != null && step < 4; step++) {
			save(activity);
			activity = next(activity);
		}
	}

	/** The library's example: its screen, service or banner view, with the extras a host app gives. */
	@SuppressWarnings("unchecked")
	private void startLibrary(Class<?> type, AdViewsServer server) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Serves lists on the same paths that PushConfig's BANNER_URL, RECOMMEND_URL and PACK_URL
		// end in.
		server.setList("/banner/list", AdTestSupport.bannerList("Mines", "Chess"));
		// Twelve recommended apps, "Game 1" to "Game 12", with packages com.example.game1 to
		// com.example.game12.
		String[] apps = new String[12];
		for (int x = 0; x < apps.length; x++) {
			apps[x] = AdTestSupport.item("Game " + (x + 1), "com.example.game" + (x + 1), 1, "htfstudio_detail_default.jpg");
		}
		server.setList("/recommend/list", AdTestSupport.appList("Good games", apps));
		server.setList("/pack/list", AdTestSupport.appList("Games", AdTestSupport.item("Mines", "com.example.mines", 1,
				"htfstudio_detail_default.jpg", "htfstudio_default.png")));
		// Carries the "Name", "Apk_path", "Icon" and "Img_list" keys as well as the "name", "path"
		// and "des" keys, with type "1".
		Intent intent = new Intent(app, type).putExtra("type", "1").putExtra("Name", "Mines")
				.putExtra("Apk_path", AdViewsServer.apkUrl("mines"))
				.putExtra("Icon", AdViewsServer.imageUrl("htfstudio_default.png")).putExtra("Img_list",
						new ArrayList<String>(Arrays.asList(AdViewsServer.imageUrl("htfstudio_detail_default.jpg"),
								AdViewsServer.imageUrl("htfstudio_default.png"))))
				.putExtra("name", "Mines").putExtra("path", AdViewsServer.apkUrl("mines")).putExtra("des", "A puzzle");
		if (Activity.class.isAssignableFrom(type)) {
			Activity activity = Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup().get();
			settle();
			follow(activity);
		} else if (Service.class.isAssignableFrom(type)) {
			Robolectric.buildService((Class<? extends Service>) type, intent).create().startCommand(0, 1);
			// The service is expected to start a screen. The main looper runs every 50 ms, for up
			// to 10 seconds, until the service does.
			long end = System.currentTimeMillis() + 10000;
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertNotNull("the service started no screen", next);
			Activity activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
			settle();
			follow(activity);
		} else {
			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			// Any other class must be a View with a Context constructor, and it becomes the bare
			// activity's whole content.
			host.setContentView((View) type.getConstructor(Context.class).newInstance(host));
			settle();
			save(host, type.getSimpleName());
		}
	}

	/** Lets the screen's downloads arrive. */
	private static void settle() throws InterruptedException {
		// Forty rounds of 50 ms give roughly two seconds of looper runs and sleeps, so background
		// downloads can post back.
		for (int x = 0; x < 40; x++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** Waits for the activity to start another one, then starts that one as the system would. */
	private Activity next(Activity activity) throws Exception {
		// Waits up to 5 seconds and runs the main looper every 50 ms.
		long end = System.currentTimeMillis() + 5000;
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Finding no next activity, or an intent that names no component, ends the walk.
		if (intent == null || intent.getComponent() == null) return null;
		return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	private void save(Activity activity) throws IOException {
		save(activity, activity.getClass().getSimpleName());
	}

	private void save(Activity activity, String name) throws IOException {
		// Runs pending main-thread work first, so image updates that were posted get drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// Draws the decor view at its laid-out size into an ARGB bitmap.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Names run 1-Name.png, 2-Name.png and so on, in the order the screens were saved.
		File file = new File(dir, (++screens) + "-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: " + file);
	}
}
