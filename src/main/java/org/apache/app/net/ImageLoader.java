package org.apache.app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import org.apache.ad.net.NetRequest;

/**
 * Loads images by URL in the background and keeps them: a second request for a URL is answered
 * at once.
 */
public class ImageLoader {

	/** Takes a downloaded image, on the main thread. By default it shows it on its view. */
	public interface Callback {
		default void imageLoaded(Bitmap bitmap, ImageView imageView, String url) {
			imageView.setImageBitmap(bitmap);
		}
	}

	private final Map<String, Bitmap> images = new HashMap<String, Bitmap>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	// Images are kept in memory, so the context is not needed
	public ImageLoader(Context context) {
	}

	/** The image already loaded for url, or null while it is downloaded and then handed to callback. */
	public Bitmap loadImage(final String url, final ImageView imageView, final Callback callback) {
		synchronized (images) {
			if (images.containsKey(url)) return images.get(url);
		}
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) return;
				synchronized (images) {
					images.put(url, bitmap);
				}
				mainHandler.post(new Runnable() {
					public void run() {
						callback.imageLoaded(bitmap, imageView, url);
					}
				});
			}
		}).start();
		return null;
	}

	static Bitmap download(String url) {
		try {
			byte[] image = NetRequest.getBytes(url);
			return BitmapFactory.decodeByteArray(image, 0, image.length);
		} catch (Exception e) {
			return null;
		}
	}
}
