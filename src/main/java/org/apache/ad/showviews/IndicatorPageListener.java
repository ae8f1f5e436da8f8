/*
 * Keeps a row of indicator dots and three page-dependent views in step with a ViewPager. On each
 * selection the dot at the selected index gets the green bitmap and every other dot gets orange.
 * Then the views swap: on the last indicator index lastPageView and lastPageExtra show while
 * otherPagesView hides, and on any other page the reverse.
 */
package org.apache.ad.showviews;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.apache.ad.activity.ActivityUtils;

/**
 * Page listener for ShowActivity. Only onPageSelected reacts, using the new page position.
 */
class IndicatorPageListener implements ViewPager.OnPageChangeListener {

    final ShowActivity activity;
    private final ImageView[] indicatorViews;
    private final ImageView lastPageView;
    private final LinearLayout otherPagesView;
    private final ImageView lastPageExtra;

    IndicatorPageListener(final ShowActivity activity,final ImageView[] indicatorViewsv,
                          ImageView lastPage,LinearLayout otherPages,
                          ImageView lastExtra){
        this.activity = activity;
        this.indicatorViews = indicatorViewsv;
        this.lastPageView = lastPage;
        this.otherPagesView = otherPages;
        this.lastPageExtra = lastExtra;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each selection reloads the bitmap for every dot through ActivityUtils.getBitmap.
        for (int i=0; i < indicatorViews.length; i++){
            if(position == i){
                indicatorViews[i].setImageBitmap(ActivityUtils.getBitmap(activity,"htfstudio_green.png"));
            }else{
                indicatorViews[i].setImageBitmap(ActivityUtils.getBitmap(activity, "htfstudio_orange.png"));
            }
        }
        // The last page is taken as the final indicator index, so the array length must match the
        // pager's page count; e.g. with 4 dots, position 3 shows the last-page views.
        if (position == (indicatorViews.length - 1)) {
            lastPageView.setVisibility(View.VISIBLE);
            otherPagesView.setVisibility(View.GONE);
            lastPageExtra.setVisibility(View.VISIBLE);
        } else{
            otherPagesView.setVisibility(View.VISIBLE);
            lastPageExtra.setVisibility(View.GONE);
            lastPageView.setVisibility(View.GONE);
        }

    }
}
