/*
 * Supplies a Gallery with one ImageView per image URL in items, sized from the screen width. Each
 * view is created once per recycled slot and keeps an ImageViewHolder in its tag. Every bind shows
 * a bundled default detail image, then asks the ImageLoader for the URL. A bitmap returned at once
 * is shown immediately; otherwise ImageLoadListener is left to handle a later load. Both
 * getScreenWidth and dpToPx rely on the Activity passed in.
 */
package org.apache.ad.showviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import org.apache.ad.activity.ActivityUtils;
import org.apache.app.net.ImageLoader;

import java.util.ArrayList;

class PushDetailAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items = new ArrayList();
	private ImageLoader imageLoader;
	final PushDetailActivity activity;

	public PushDetailAdapter(PushDetailActivity activity,Context context, ArrayList items) {
		this.activity = activity;
		// 启动imageLoader生成器
		imageLoader = new ImageLoader(context);
		this.context = context;
		this.items = items;
	}

	/**
	 * Reads the default display's width in pixels; the cast throws ClassCastException if context
	 * is not an Activity.
	 */
	public float getScreenWidth(Context context) {
		// 获取手机的分辨率
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;
		if (convertView == null) {
			holder = new ImageViewHolder(this);
			ImageView imageView = new ImageView(this.context);
			holder.imageView = imageView;
			holder.imageView.setAdjustViewBounds(true);

			float width = getScreenWidth(this.context);
			// This starting height is replaced in each of the three branches below, which cover
			// widths less than, equal to and greater than 480.
			float height = width * 3f / 2f;

			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// Width shrinks by a factor chosen from ActivityUtils.getScreenWidth, and height is
			// then derived from the new width. Example for the over-480 case with width 720: 720 ×
			// 0.6666667 ≈ 480 px wide, 480 × 3/2 = 720 px high.
			if (ActivityUtils.getScreenWidth(context) < 480) {
				width = width * 5f / 8f;
				height = width * 1.4285715f;
			} else if (ActivityUtils.getScreenWidth(context) == 480) {
				width = width * 3f / 4f;
				height = width * 3f / 2f;
			} else if (ActivityUtils.getScreenWidth(context) > 480) {
				width = width * 0.6666667f;
				height = width * 3f / 2f;
			}

			Gallery.LayoutParams relativeLayout = new Gallery.LayoutParams((int) width, (int) height);
			holder.imageView.setLayoutParams(relativeLayout);

			int padding = ActivityUtils.dpToPx(this.activity, 8);
			// Top padding is 8 dp; bottom padding is 5 dp in pixels plus 6 raw pixels.
			holder.imageView.setPadding(0, padding, 0,
					ActivityUtils.dpToPx(this.activity, 5) + 6);

			imageView.setTag(holder);
			convertView = imageView;
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}

		Bitmap bitmap;

		// 第一次加载默认图片
		bitmap = ActivityUtils.getBitmap(this.context, "htfstudio_detail_default.jpg");
		holder.imageView.setImageBitmap(bitmap);

		if (this.items.size() != 0) {
			// A position equal to the list size wraps to the first URL.
			if (this.items.size() == position) {
				position = 0;
			}
			bitmap = imageLoader.loadImage((String) this.items.get(position),
					holder.imageView, new ImageLoadListener(this));

			if (bitmap != null) {
				holder.imageView.setImageBitmap(bitmap);
			}
		}

		return convertView;
	}
}
