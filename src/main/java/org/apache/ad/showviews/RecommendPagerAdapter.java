/*
 * Adapts a fixed list of already-built views to a ViewPager, so each page object is the list's own
 * view. instantiateItem adds that view to the container, destroyItem removes it again, and
 * isViewFromObject matches a page by identity.
 */
package org.apache.ad.showviews;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** The recommendation pages, one view each. */
class RecommendPagerAdapter extends PagerAdapter {
	final Recommend recommend;
	private final List<?> pages;

	RecommendPagerAdapter(final Recommend recommend, final List<?> pages) {
		this.recommend = recommend;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The list must hold Views, because any other element fails this cast.
		View page = (View) pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object page) {
		container.removeView((View) page);
	}

	@Override
	public boolean isViewFromObject(View view, Object page) {
		// This holds only because instantiateItem returns the view itself as the page's key
		// object.
		return view == page;
	}
}
