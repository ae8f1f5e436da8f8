package org.apache.ad.showviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The recommendation screen's pager. Once it has a page, it learns the page's own height and has
 * the screen fit the content area to it (RecommendLayoutHandler's message 1).
 */
class AppListView extends ViewPager {
	final Recommend recommend;

	AppListView(final Context context, final Recommend recommend) {
		super(context);
		this.recommend = recommend;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (recommend.pageHeight == 0 && !recommend.adList.isEmpty()) {
			View page = (View) recommend.adList.get(0);
			int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
			page.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
					getResources().getDisplayMetrics().heightPixels, MeasureSpec.AT_MOST));
			recommend.pageHeight = page.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			recommend.layoutPending = true;
			recommend.handler.sendEmptyMessage(1);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
