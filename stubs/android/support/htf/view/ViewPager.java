/*
 * Stand-in for the renamed support library's pager (outside code that can't be had here): the
 * served support-v4 pager, taking its page listener as a t.
 */
package android.support.htf.view;

import android.content.Context;

public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context) {
		super(context);
	}

	public void setOnPageChangeListener(final t listener) {
		super.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				listener.a(position, positionOffset, positionOffsetPixels);
			}

			public void onPageSelected(int position) {
				listener.a(position);
			}

			public void onPageScrollStateChanged(int state) {
				listener.b(state);
			}
		});
	}
}
