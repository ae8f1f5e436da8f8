package org.apache.ad.showviews;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import org.apache.ad.activity.ActivityUtils;
import org.apache.app.net.ImageLoader;
import org.apache.ad.receiver.model.AdResult;

/**
 * Full-screen ad pager. It takes the ad result and the chosen item index from PackService's static
 * fields and builds one page per image URL of that item. Over the pages it places a row of dot
 * indicators, a start button and a delete button. Page changes go to IndicatorPageListener
 * together with the dots and both buttons. The screen finishes at once when there is no result or
 * no items, and it reports pause and resume to StatService.
 */
public class ShowActivity extends Activity{
	AdResult adResult;
	int index;
	private ViewPager viewPager;
	private RelativeLayout rootLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values are copied once at creation, so reassigning PackService's fields later does
		// not change what this screen shows.
		adResult = PackService.adResult;
		index = PackService.adIndex;
		// initLayout must run first, because loadAds adds views to rootLayout and sets the adapter
		// on viewPager, and both are created there.
		initLayout();
		loadAds();
	}	
	private void initLayout(){
		//设置root布局
		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// The ViewPager is the root's first child, so views added later in loadAds draw on top of
		// the pages.
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(rootLayoutParams);
		//设置翻页ViewPager
		RelativeLayout.LayoutParams viewPagerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		viewPager = new ViewPager(this);
		viewPager.setLayoutParams(viewPagerLayoutParams);
		rootLayout.addView(viewPager);
		setContentView(rootLayout);
	}
	private void loadAds(){
		final int deleteWidth;
		final int deleteHeight;
		// With no result the screen closes without building anything.
		if(adResult==null){
			finish();
		}else{
			if(adResult.getData().getBody().getItems().size()>0){
					// index must be a valid position in the item list, or get throws. Everything
					// below uses the same item.
					ActivityUtils.sendStats(this, adResult.getData().getBody().getItems().get(index).getPackageName(),adResult.getData().getBody().getItems().get(index)
							.getVersion());
					
				
				// The event label is the host app name followed by the ad title in parentheses, as
				// in Name(Title).
				StatService.onEvent(this, "16",
						ActivityUtils.getAppName(this) + "(" + adResult.getData().getBody().getItems().get(index).getTitle()
								+ ")", 1);

				List<View> viewList = new ArrayList<View>();
				RelativeLayout.LayoutParams pagerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				ImageLoader imageLoader = new ImageLoader(this);
				// One page per image URL: a RelativeLayout holding a FIT_XY ImageView. All pages
				// share one layout params object.
				for (int i = 0; i < adResult.getData().getBody().getItems().get(index).getImageUrls().size(); i++) {
					RelativeLayout layout = new RelativeLayout(this);
					layout.setLayoutParams(pagerLayoutParams);
					ImageView imageView = new ImageView(this);
					imageView.setLayoutParams(pagerLayoutParams);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// A non-null bitmap is shown at once. Otherwise the view stays empty, and the
					// ShowImageCallback passed to loadImage is left to fill it.
					Bitmap bitmap = imageLoader.loadImage(
							adResult.getData().getBody().getItems().get(index).getImageUrls().get(i),
							imageView, new ShowImageCallback(this));
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
					// Every page gets its own PageClickListener on this activity.
					layout.setOnClickListener(new PageClickListener(this));
					layout.addView(imageView);
					viewList.add(layout);
				}

				// 设置指示器
				LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				RelativeLayout.LayoutParams indicatorLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The dot row is anchored to the bottom with a 10 dp margin, and its gravity
				// centers the dots.
				indicatorLayoutParams.setMargins(0, 0, 0, ActivityUtils.dpToPx(this,10));
				indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				LinearLayout indicatorLayout = new LinearLayout(this);
				indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
				indicatorLayout.setGravity(Gravity.CENTER);
				indicatorLayout.setLayoutParams(indicatorLayoutParams);
				// Each dot has a 5-pixel gap on each side.
				indicatorParams.setMargins(5, 0, 5, 0);
				final ImageView[] indicators = new ImageView[adResult.getData().getBody().getItems().get(index).getImageUrls().size()];
				for (int i = 0; i < adResult.getData().getBody().getItems().get(index).getImageUrls().size(); i++) {
					final ImageView indicator = new ImageView(this);
					indicator.setLayoutParams(indicatorParams);
					indicator.setImageBitmap(ActivityUtils.getBitmap(
							ShowActivity.this, "htfstudio_orange.png"));
					// The first dot gets the green image and the rest orange, matching the pager's
					// start on page 0.
					if(i==0) indicator.setImageBitmap(ActivityUtils.getBitmap(
							ShowActivity.this, "htfstudio_green.png"));
					indicators[i] = indicator;
					indicatorLayout.addView(indicators[i]);
				}

				// 设置开始按钮
				RelativeLayout.LayoutParams startButtonParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				startButtonParams.setMargins(0, 0, 0, ActivityUtils.dpToPx(this,10));
				startButtonParams
						.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				final ImageView startButton = new ImageView(this);
				startButton.setLayoutParams(startButtonParams);
				startButton.setImageBitmap(ActivityUtils.getBitmap(this,
						"htfstudio_start_nor.png"));
				startButton
						.setOnTouchListener(new StartTouchListener(this, startButton));
				// The start button starts hidden. It becomes visible below for a one-image ad, or
				// through IndicatorPageListener, which receives it.
				startButton.setVisibility(View.GONE);

				//删除按钮大小
				if(ActivityUtils.getScreenWidth(this)<480){
					deleteWidth = ActivityUtils.dpToPx(this, 30);
					deleteHeight = ActivityUtils.dpToPx(this, 30);
				}
				else if(ActivityUtils.getScreenWidth(this)==480){
					deleteWidth = ActivityUtils.dpToPx(this, 30);
					deleteHeight = ActivityUtils.dpToPx(this, 30);
				}
				else if(ActivityUtils.getScreenWidth(this)>480){
					deleteWidth = ActivityUtils.dpToPx(this, 30);
					deleteHeight = ActivityUtils.dpToPx(this, 30);
				}else{
					deleteWidth = 0;
					deleteHeight = 0;
				}
				// 设置删除按钮
				RelativeLayout.LayoutParams deleteButtonParams = new RelativeLayout.LayoutParams(deleteWidth,deleteHeight);
				// The delete button sits at the top right of the root, because only
				// ALIGN_PARENT_RIGHT is set.
				deleteButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				final ImageView deleteButton = new ImageView(this);
				deleteButton.setLayoutParams(deleteButtonParams);
				deleteButton.setVisibility(View.GONE);
				deleteButton.setImageBitmap(ActivityUtils.getBitmap(this,
						"htfstudio_delete.png"));
				deleteButton.setOnClickListener(new ShowDeleteClickListener(this));
				
				//设置全部布局
				rootLayout.addView(deleteButton);
				rootLayout.addView(startButton);
				rootLayout.addView(indicatorLayout);
				
				// With several images the dots show. With exactly one, the dots are removed and
				// delete and start appear at once. With zero, the dots are invisible, both buttons
				// stay hidden and the pager has no pages.
				if(adResult.getData().getBody().getItems().get(index).getImageUrls().size()>1) indicatorLayout.setVisibility(View.VISIBLE);
				else indicatorLayout.setVisibility(View.INVISIBLE);
				
				if(adResult.getData().getBody().getItems().get(index).getImageUrls().size()==1){
					deleteButton.setVisibility(View.VISIBLE);
					indicatorLayout.setVisibility(View.GONE);
					startButton.setVisibility(View.VISIBLE);
				}

				// 监听翻页
				viewPager.setOnPageChangeListener(new IndicatorPageListener(this,
						indicators, deleteButton, indicatorLayout, startButton));
				viewPager.setAdapter(new ShowPagerAdapter(this, viewList));
			}else{
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back-key branch is empty. Every key returns false without calling super, so
		// Activity's own onKeyDown handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			}
		return false;
	}
	
	   protected void onPause() {
	       // StatService is told about pause before the superclass call and about resume before
	       // super.onResume.
	       StatService.onPause(this);
	       super.onPause();
	   }

	   protected void onResume() {
	       StatService.onResume(this);
	       super.onResume();
	   }
}
