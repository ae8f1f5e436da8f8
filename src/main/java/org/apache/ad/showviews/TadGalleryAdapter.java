/*
 * Backs a Gallery with an endless loop of banner images: getCount returns Integer.MAX_VALUE and
 * getView picks banner position % count, so scrolling cycles through the list. Each slot is a
 * single ImageView, full width and as tall as tadView.indicatorHeight, created once and reused
 * through a TadItemHolder in its tag. Every bind shows the bundled default image first, then the
 * ImageLoader result if a bitmap comes back at once, with TadImageLoadListener handling a later
 * load. A TadItemClickListener carrying the unwrapped position is set on each view.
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

import org.apache.ad.activity.ActivityUtils;
import org.apache.app.net.ImageLoader;
import org.apache.ad.receiver.model.AdBanner;

import java.util.ArrayList;

class TadGalleryAdapter extends BaseAdapter {
	Context context;
	ArrayList items;
	int count = 0;
	private ImageLoader imageLoader;
	final TadView tadView;

	public TadGalleryAdapter(TadView tadView, Activity activity,
			ArrayList items) {
		// 启动imageLoader生成器
		this.tadView = tadView;
		imageLoader = new ImageLoader(activity);

		this.context = activity;
		this.items = items;
		// count is fixed here; an empty list leaves it 0, and getView then shows only the default
		// image with no click listener.
		this.count = items.size();
	}

	public int getCount() {
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		TadItemHolder holder;
		if (convertView == null) {
			holder = new TadItemHolder(this);
			ImageView imageView = new ImageView(this.context);
			holder.imageView = imageView;
			holder.imageView.setAdjustViewBounds(true);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Gallery.LayoutParams relativeLayout = new Gallery.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					this.tadView.indicatorHeight);
			holder.imageView.setLayoutParams(relativeLayout);
			imageView.setTag(holder);
			convertView = imageView;
		} else {
			holder = (TadItemHolder) convertView.getTag();
		}

		Bitmap bitmap;

		// 第一次加载默认图片
		bitmap = ActivityUtils.getBitmap(this.context, "htfstudio_default.jpg");
		holder.imageView.setImageBitmap(bitmap);

		// Example: with 4 banners, position 9 binds banner 9 % 4 = 1.
		if (count != 0) {
			final AdBanner adBanner = (AdBanner) this.items.get(position
					% this.count);
			bitmap = imageLoader.loadImage(adBanner.getImageUrl(), holder.imageView,
					new TadImageLoadListener(this));
			if (bitmap != null) {
				holder.imageView.setImageBitmap(bitmap);
			}
			holder.imageView.setOnClickListener(new TadItemClickListener(this,position));
		}

		return convertView;
	}

}
