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

import java.util.ArrayList;

import org.apache.ad.activity.ActivityUtils;
import org.apache.app.net.ImageLoader;

/**
 * Supplies a Gallery with one ImageView per image URL. Each view is sized from the screen width
 * and shows a bundled default bitmap until ImageLoader supplies the real image. A view's
 * ViewHolder is stored as its tag when the view is first built and is read back when the Gallery
 * passes that view in again.
 */
class GalleryAdapter extends BaseAdapter {
	private ImageLoader imageLoader;
	// 传入的context
	private Context context;
	// imageUrl列表
	private ArrayList<String> imageUrls = new ArrayList<String>();
	final DetailActivity activity;

	public GalleryAdapter(final DetailActivity detailactivity,
			final Context context, final ArrayList<String> imgUrls) {
		super();
		this.activity = detailactivity;
		// 新建图片加载类
		imageLoader = new ImageLoader(context);
		this.context = context;
		imageUrls = imgUrls;
	}

	/**
	 * Reads the pixel width of the default display, so the context must be an Activity or the cast
	 * throws ClassCastException.
	 */
	public float getScreenWidth(final Context context) {
		final DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return dm.widthPixels;
	}

	@Override
	public int getCount() {
		// imageUrls list的长度
		return imageUrls.size();
	}

	/**
	 * Both the item and the id are just the position; no URL is returned.
	 */
	@Override
	public Object getItem(final int pos) {
		return pos;
	}

	@Override
	public long getItemId(final int pos) {
		return pos;
	}

	@Override
	public View getView(final int pos, View convertView,
			final ViewGroup parent) {
		ViewHolder holder = null;
		// 为每个ImageView设置布局参数
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = new ImageView(context);
			holder.imageView = (ImageView) convertView;
			holder.imageView.setAdjustViewBounds(true);
			// imageView的大小是屏幕的2/3
			final float screenWidth = getScreenWidth(context);
			// This two-thirds width is replaced by one of the branches below. Under 480 px, width
			// is 62.5% of the screen and height is 5/3 of that, so 320 px gives 200 by 333.
			// Exactly 480 gives 360 by 540. Wider screens keep two-thirds at 3:2, so 720 gives 480
			// by 720.
			float width = screenWidth * 0.6666667f;
			// 所加载的照片的高宽比为3:2
			float height = 3f/2 * width;
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if(ActivityUtils.getScreenWidth(context)<480){
				width = screenWidth*0.625f;
				height = 5.0f/3f * width;
			}
			else if(ActivityUtils.getScreenWidth(context)==480){
				width = screenWidth*0.75f;
				height = 3f/2 * width;
			}
			else if(ActivityUtils.getScreenWidth(context)>480){
				width = screenWidth * 0.6666667f;
				height = 3f/2 * width;
			}
			// 布局
			Gallery.LayoutParams params = new Gallery.LayoutParams(
					(int) width, (int) height);
			holder.imageView.setLayoutParams(params);
			// The top padding is 8 dp, and the bottom padding is 5 dp plus 6 raw pixels.
			holder.imageView.setPadding(0, ActivityUtils.dpToPx(activity, 8), 0, ActivityUtils.dpToPx(activity,5)+6);
			// The tag lets a reused convertView skip all the sizing above and go straight to its
			// holder.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 首先设置默认图片
		holder.imageView.setImageBitmap(ActivityUtils.getBitmap(context,
				 "htfstudio_detail_default.jpg"));
		// With an empty URL list nothing is loaded, and only the default image shows.
		if (imageUrls.size() != 0) {
			int position = pos;
			// 作为轮播，当位置为imageURl.size()时，回复至初始位置0
			if (pos == imageUrls.size()) {
				position = 0;
			}
			// 异步加载图片
			final Bitmap cacheImage = imageLoader.loadImage(imageUrls
					.get(position), holder.imageView, new ImageCallback(this));
			// 如果获取到图片，则直接显示
			if (cacheImage != null) {
				holder.imageView.setImageBitmap(cacheImage);
			}
		}

		return convertView;
	}

}
