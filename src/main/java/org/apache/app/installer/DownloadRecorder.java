/*
 * Downloads a URL to download/<name>.<ext> under external storage on a background thread. If
 * asked, it then opens the Android package installer on the finished file from the main thread.
 * getSdcardPath gates the work: while storage is unmounted, or when no URL is given, download does
 * nothing. A failed fetch deletes the partial file and skips the installer.
 */
package org.apache.app.installer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into external storage and, for an app, opens the package installer on it.
 */
public class DownloadRecorder {
	private final Context context;

	public DownloadRecorder(Context context) {
		// The application context is kept, so the installer can be started from a post that runs
		// after the download.
		this.context = context.getApplicationContext();
	}

	/** The external storage folder, or null while it isn't mounted. */
	public static String getSdcardPath(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return null;
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** Fetches url into download/name.ext on its own thread; install opens the installer on it then. */
	public void download(final String url, final String ext, final String name, final boolean install) {
		final String sdcard = getSdcardPath(context);
		if (sdcard == null || url == null) return;
		new Thread(new Runnable() {
			public void run() {
				// For example, name "mines" with ext "apk" gives download/mines.apk under the
				// storage folder.
				final File file = fetch(url, new File(sdcard, "download"), name + "." + ext);
				if (file == null || !install) return;
				// The installer is started from the main looper, not from the download thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						// NEW_TASK is required because an application context has no activity task
						// to start into.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
		}).start();
	}

	private static File fetch(String url, File dir, String fileName) {
		File file = new File(dir, fileName);
		try {
			// The result of mkdirs is ignored, so a folder that can't be made shows up as an
			// exception from FileOutputStream.
			dir.mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
			} finally {
				connection.disconnect();
			}
			return file;
		} catch (Exception e) {
			// Any failure, from network or disk, removes what was written, so a half-written file
			// is never handed to the installer.
			file.delete();
			return null;
		}
	}
}
