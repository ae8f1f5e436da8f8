package org.apache.app.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows an image by URL on a view: the default image at once, the downloaded one when it arrives.
 */
public class ImageLoader {
	private final Bitmap defaultBitmap;
	private final org.apache.app.net.ImageLoader loader = new org.apache.app.net.ImageLoader(null);

	public ImageLoader(Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
	}

	public void displayImage(String url, ImageView imageView) {
		imageView.setImageBitmap(defaultBitmap);
		if (url == null) return;
		Bitmap loaded = loader.loadImage(url, imageView, new org.apache.app.net.ImageLoader.Callback() {
		});
		if (loaded != null) imageView.setImageBitmap(loaded);
	}
}
