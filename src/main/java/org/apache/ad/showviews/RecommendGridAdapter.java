/*
 * Adapts one page of apps to a grid. Each cell is a column, built in code, with the app's icon and
 * its name. Icons load through the shared image loader of the Recommend screen. A tap turns the
 * item into a DetailActivity intent through the static detailIntent, which PageClickListener also
 * calls for the full-screen ad.
 */
package org.apache.ad.showviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.apache.ad.activity.ActivityUtils;
import org.apache.ad.receiver.model.AdItem;

/** One page of the recommendation grid: each app's icon and name; a tap opens its detail. */
class RecommendGridAdapter extends BaseAdapter {
	private final Context context;
	final Recommend recommend;
	private final List<AdItem> items;

	RecommendGridAdapter(final Context context, final Recommend recommend, final List<AdItem> items) {
		this.context = context;
		this.recommend = recommend;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The position doubles as the id, since items carry no id of their own.
	 */
	public long getItemId(int position) {
		return position;
	}

	/** The app's detail screen, with the extras DetailActivity reads. */
	static Intent detailIntent(Context context, AdItem item) {
		Intent intent = new Intent(context, DetailActivity.class);
		// The extra keys must match the names DetailActivity reads, including their mixed casing.
		intent.putExtra("Name", item.getTitle());
		intent.putExtra("Apk_path", item.getApkUrl());
		intent.putExtra("Img_list", item.getImageUrls());
		intent.putExtra("Size", item.getSize());
		intent.putExtra("Version_name", item.getVersion());
		intent.putExtra("Icon", item.getIconUrl());
		intent.putExtra("apk_package_name", item.getPackageName());
		intent.putExtra("des", item.getDescription());
		intent.putExtra("type", "1");
		return intent;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final AdItem item = items.get(position);
		// A new cell is built on each call and convertView is not used, so no state carries over
		// from a recycled cell.
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);
		// A grid needs AbsListView layout params on its cells; the cell fills the column width and
		// wraps its content's height.
		cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageView icon = new ImageView(context);
		// A 60dp square icon, which comes to 120px at density 2.
		int size = ActivityUtils.dpToPx(context, 60);
		icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		// Loading goes through the screen's own loader, so every page's adapter shares it.
		recommend.imageLoader.displayImage(item.getIconUrl(), icon);
		TextView name = new TextView(context);
		name.setText(item.getTitle());
		name.setTextColor(Color.BLACK);
		// A single line keeps long names from making one cell taller than its neighbours.
		name.setSingleLine(true);
		name.setGravity(Gravity.CENTER);
		cell.addView(icon);
		cell.addView(name);
		cell.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The final item is captured here, so each cell opens the app it was built for.
				context.startActivity(detailIntent(context, item));
			}
		});
		return cell;
	}
}
