/*
 * Turns a recommendation response delivered to this handler into the paged grid UI of a Recommend
 * activity. Codes 0 and 1 carry a response string; an empty string or a failed AdResult.parse
 * shows the error view. Otherwise the items are split into pages of nine, and each page becomes a
 * three-column GridView with its own RecommendGridAdapter. All pages go into a
 * RecommendPagerAdapter on appList, and a hidden indicator row gets one dot per page. Code -1
 * marks a failed load; it and a parse failure both increment the shared retryCount and reload only
 * while it stays at most 3.
 */
package org.apache.ad.showviews;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.apache.ad.activity.ActivityUtils;
import org.apache.ad.receiver.model.AdResult;

import java.util.List;

class RecommendDataHandler extends Handler {

	final Recommend recommend;

	RecommendDataHandler(final Recommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		int index;

		switch (msg.what) {
		case 0:
		case 1:

			// msg.obj must be non-null here; an empty response shows the error view without
			// counting a retry.
			if (msg.obj.equals("")) {
				recommend.loadingView.setVisibility(View.GONE);
				recommend.errorView.setVisibility(View.VISIBLE);
				return;
			}

			AdResult adResult = AdResult.parse((String) msg.obj);
			if (null == adResult) {
				recommend.loadingView.setVisibility(View.GONE);
				recommend.errorView.setVisibility(View.VISIBLE);
				// 解析失败时最多重试3次
				recommend.retryCount++;
				if (recommend.retryCount <= 3) {
					recommend.loadRecommend(true);
				}
				return;
			}

			// The old list is emptied before the field is pointed at the newly parsed items, so
			// anything still holding the old list sees it empty.
			recommend.recommendList.clear();
			recommend.recommendList = adResult.getData().getBody().getItems();

			recommend.titleView.setText(adResult.getData().getBody().getTitle());
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// Each element of the result is used as the List of items for one page; its size sets
			// the number of grids, dots and pageCount.
			List pageRecommendations = recommend.splitPages(
					recommend.recommendList, 9);

			for (index = 0; index < pageRecommendations.size(); ++index) {
				GridView gridView = new GridView(recommend);
				gridView.setNumColumns(3);
				gridView.setHorizontalSpacing(ActivityUtils.dpToPx(recommend, 10));

				if (ActivityUtils.getScreenWidth(recommend) < 480) {
					gridView.setVerticalSpacing(ActivityUtils.dpToPx(recommend, 0));
				}

				gridView.setPadding(ActivityUtils.dpToPx(recommend, 0), 0,
						ActivityUtils.dpToPx(recommend, 0), 0);

				gridView.setHorizontalScrollBarEnabled(false);
				gridView.setVerticalScrollBarEnabled(false);
				gridView.setLayoutParams(layoutParams);
				recommend.adList.add(gridView);

				// gridAdapter is overwritten on each pass, so after the loop it refers to the last
				// page's adapter.
				recommend.gridAdapter = new RecommendGridAdapter(
						recommend, recommend,
						(List) pageRecommendations.get(index));
				gridView.setAdapter(recommend.gridAdapter);
			}

			// 设置主体部分内容整体居中
			recommend.appList.setPadding(
					ActivityUtils.dpToPx(recommend, 15), ActivityUtils.dpToPx(recommend, 15),
					ActivityUtils.dpToPx(recommend, 15),
					ActivityUtils.dpToPx(recommend, 0));

			// The pager adapter is built over adList, which holds the grids added above in page
			// order.
			recommend.pagerAdapter = new RecommendPagerAdapter(recommend,
					recommend.adList);
			recommend.appList.setAdapter(recommend.pagerAdapter);
			recommend.pagerAdapter.notifyDataSetChanged();

			LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// The container is the row under the content area (a LinearLayout): of these params only
			// the size counts there.
			layoutParams.addRule(RelativeLayout.BELOW, 10001);

			/**
			 * 盛放推荐主体内容页码的容器，这是通过linearLayout实现的
			 */
			recommend.indicatorLayout = new LinearLayout(recommend);
			recommend.indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
			recommend.indicatorLayout.setId(10050);
			recommend.indicatorLayout.setGravity(Gravity.CENTER);
			recommend.indicatorLayout.setLayoutParams(layoutParams);
			// Only the top margin is converted from dp; the side and bottom margins are raw
			// pixels.
			indicatorLayoutParams.setMargins(5, ActivityUtils.dpToPx(recommend, 3), 5, 5);

			ImageView[] indicatorViews = new ImageView[pageRecommendations
					.size()];
			for (index = 0; index < pageRecommendations.size(); ++index) {
				indicatorViews[index] = new ImageView(recommend);
				indicatorViews[index].setLayoutParams(indicatorLayoutParams);
				indicatorViews[index].setImageBitmap(ActivityUtils.getBitmap(
						recommend, "htfstudio_indicator_indicator.png"));
				// The first dot starts with the selected image to match page 0, which the pager
				// shows first.
				if (index == 0) {
					indicatorViews[index].setImageBitmap(ActivityUtils.getBitmap(
							recommend, "htfstudio_indicator_selected.png"));
				}
				recommend.indicatorLayout.addView(indicatorViews[index]);
			}

			// The row starts hidden; RecommendLayoutHandler later makes it visible or invisible
			// depending on pageCount stored below.
			recommend.indicatorLayout.setVisibility(View.GONE);
			recommend.container.addView(recommend.indicatorLayout);
			recommend.pageCount = pageRecommendations.size();
			// RecommendPageChangeListener receives this handler together with the dot array built
			// above.
			recommend.appList.setOnPageChangeListener(new RecommendPageChangeListener(this,indicatorViews));
			recommend.loadingView.setVisibility(View.GONE);
			recommend.errorView.setVisibility(View.GONE);
			break;
		case -1:
			recommend.loadingView.setVisibility(View.GONE);
			recommend.errorView.setVisibility(View.VISIBLE);
			++recommend.retryCount;
			if (recommend.retryCount <= 3) {
				recommend.loadRecommend(true);
			}
			break;
		}
	}

}
