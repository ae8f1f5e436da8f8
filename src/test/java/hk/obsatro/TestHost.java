package hk.obsatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Collections;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import hk.obsatro.services.MainService;

/** The device's part in the tests: storage, running services and the app's static state. */
public final class TestHost {
	private TestHost() {
	}

	/** Robolectric keeps the app's static fields between tests: start each test from a fresh app. */
	public static void reset() {
		setStatic(Config.class, "instance", null);
		setStatic(DiskState.class, "instance", null);
		setStatic(Analytics.class, "referenceCount", 0);
		setStatic(Analytics.class, "sessionActive", false);
		setStatic(com.prisavex.Prisavex.class, "context", null);
	}

	/** External storage mounted, with blockCount blocks of 4096 bytes of which available are free. */
	public static void mount(int blockCount, int available) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blockCount, available, available);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2048, 512, 512);
	}

	public static void unmount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
	}

	/** Lists MainService among the running services, as DiskDefragmenter.checkService reads them. */
	public static void serviceRunning(boolean running) {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (running) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(RuntimeEnvironment.getApplication(), MainService.class);
			shadowOf(am).setServices(Collections.singletonList(info));
		} else {
			shadowOf(am).setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
		}
	}

	/** Runs the main looper, its clock too, until condition holds or timeoutMs of real time pass. */
	public static boolean idleUntil(java.util.function.BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (condition.getAsBoolean()) return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}

	public static void setStatic(Class<?> type, String name, Object value) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Object getStatic(Class<?> type, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
