/*
 * Feeds a Gallery an endless strip of banner images: getCount reports Integer.MAX_VALUE and
 * getView maps each position onto the banner list with position % count, so scrolling wraps around
 * the list. Each slot is a ScrollView built once, holding one ImageView, with an AdItemHolder kept
 * in the view's tag for reuse. Every bind first shows a bundled default image, then asks the
 * ImageLoader for the banner URL. A bitmap returned at once replaces the default; otherwise
 * AdImageLoadListener is handed over for a later load. Clicks go to an AdItemClickListener built
 * with the raw, unwrapped position.
 */
package org.apache.ad.showviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ScrollView;

import org.apache.ad.activity.ActivityUtils;
import org.apache.app.net.ImageLoader;
import org.apache.ad.receiver.model.AdBanner;

import java.util.ArrayList;

class AdSmallGalleryAdapter extends BaseAdapter {
	Context context;
	ArrayList items;
	int count = 0;
	private ImageLoader imageLoader;
	final AdSmallView adView;

	public AdSmallGalleryAdapter(AdSmallView adView, Activity activity,
			ArrayList items) {
		// 启动imageLoader生成器
		this.adView = adView;
		imageLoader = new ImageLoader(activity);
		this.context = activity;
		this.items = items;
		// count is taken once here and is not updated if items changes later; a value of 0 makes
		// getView skip loading and click handling.
		this.count = items.size();
	}

	public int getCount() {
		// A near-endless count lets the Gallery keep scrolling, while getView folds each position
		// back into the real list.
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		AdItemHolder holder;
		if (convertView == null) {
			holder = new AdItemHolder(this);
			ScrollView scrollView = new AdItemView(this, this.context);
			holder.scrollView = scrollView;
			holder.scrollView.setFadingEdgeLength(0);
			holder.scrollView.setVerticalScrollBarEnabled(false);
			holder.scrollView.setHorizontalFadingEdgeEnabled(false);
			// 创建ImageView对象
			holder.imageView = new ImageView(this.context);
			holder.imageView.setAdjustViewBounds(true);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The same params object goes to both the ScrollView and its ImageView: full width,
			// with height taken from the content.
			Gallery.LayoutParams relativeLayout = new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			holder.scrollView.setLayoutParams(relativeLayout);
			holder.imageView.setLayoutParams(relativeLayout);
			holder.scrollView.addView(holder.imageView);

			scrollView.setTag(holder);
			convertView = scrollView;
		} else {
			holder = (AdItemHolder) convertView.getTag();
		}

		Bitmap bitmap;

		// 第一次加载默认图片
		bitmap = ActivityUtils.getBitmap(this.context, "htfstudio_default.jpg");
		holder.imageView.setImageBitmap(bitmap);

		// With an empty list only the default image is shown and no click listener is set.
		// Example: with 3 banners, position 7 shows banner 7 % 3 = 1.
		if (count != 0) {
			final AdBanner adBanner = (AdBanner) this.items.get(position
					% count);
			bitmap = imageLoader.loadImage(adBanner.getImageUrl(), holder.imageView,
					new AdImageLoadListener(this));
			if (bitmap != null) {
				holder.imageView.setImageBitmap(bitmap);
			}
			holder.imageView.setOnClickListener(new AdItemClickListener(this,
					position));
		}

		return convertView;
	}
}
