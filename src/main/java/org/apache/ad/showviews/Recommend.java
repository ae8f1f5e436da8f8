/*
 * Shows a list of recommended apps in a panel built entirely in code. A title bar with a close
 * image sits on top, and below it a content area two thirds of the screen high stacks an error
 * view, a spinning loading view and the paged AppListView. A row for page dots comes last.
 * onCreate counts a StatService event that depends on the "type" extra, then builds the views. It
 * then calls loadData, which records the installed package names and sends the recommendation
 * request with a RecommendDataHandler. The fields are package-private so the helper handler,
 * adapter and listener classes can reach the activity's views and lists.
 */
package org.apache.ad.showviews;

import static org.apache.ad.activity.ActivityUtils.dpToPx;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ad.activity.ActivityUtils;
import org.apache.app.image.ImageLoader;
import org.apache.ad.net.NetRequest;
import org.apache.app.net.PushConfig;
import org.apache.ad.receiver.model.AdItem;

public class Recommend extends Activity {

	/**
	 * The list given to RecommendPagerAdapter in onCreate, which backs the pager.
	 */
	List adList = new ArrayList<AdItem>();
	RelativeLayout root;
	ImageLoader imageLoader;
	LinearLayout container, loadingView, errorView;
	AppListView appList;
	RecommendPagerAdapter pagerAdapter;
	RecommendGridAdapter gridAdapter;

	int index = 0, count = 0, offset = 0;
	boolean loading = false;
	/**
	 * Used as a set of installed package names; every value is an empty string and only the keys
	 * carry meaning.
	 */
	Map installedPackages;
	RelativeLayout titleLayout;
	TextView titleView;
	int state = 0;
	int retryCount = 0, pageCount = 0, pageHeight = 0;
	boolean layoutPending = false;
	LinearLayout indicatorLayout;

	Handler handler = new RecommendLayoutHandler(this);

	private LinearLayout createLoadingView(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		ImageView imageView = new ImageView(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setLayoutParams(layoutParams);

		imageView.setLayoutParams(lParams);
		imageView.setImageBitmap(ActivityUtils.getBitmap(context,
				"htfstudio_loading.png"));
		// Spins the loading image around its own centre, one full turn per 1000 ms, repeating
		// forever.
		RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		imageView.setAnimation(rotateAnimation);
		// setAnimation only attaches the animation; startNow starts it at once, so the image is
		// already spinning when it is first drawn.
		rotateAnimation.startNow();

		linearLayout.addView(imageView);

		return linearLayout;
	}

	private LinearLayout createErrorView(Context context, int topId) {
		LinearLayout linearLayout = new LinearLayout(context);
		ImageView imageView = new ImageView(context);
		TextView errortext = new TextView(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams imgLlp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		// The 9-pixel bottom margin is in raw pixels, not dp.
		layoutParams.setMargins(0, 0, 0, 9);
		// Places the error panel below the view whose id is topId; onCreate passes 10001, the
		// title bar id.
		layoutParams.addRule(RelativeLayout.BELOW, topId);
		errortext.setLayoutParams(imgLlp);
		linearLayout.setLayoutParams(layoutParams);

		imageView.setLayoutParams(imgLlp);

		imageView.setImageBitmap(ActivityUtils.getBitmap(context,
				"htfstudio_error.png"));
		// The text only asks the user to tap. The retry itself comes from the ErrorClickListener
		// that onCreate attaches to the whole error layout.
		errortext.setText("加载失败，点我重试。");
		errortext.setTextSize(16);
		errortext.setTextColor(Color.WHITE);
		errortext.setPadding(10, 0, 0, 0);
		linearLayout.addView(imageView);
		linearLayout.addView(errortext);
		return linearLayout;
	}

	private RelativeLayout createTitleLayout(Context context, String title) {
		RelativeLayout layout = new RelativeLayout(context);
		// Also stores the title TextView in the titleView field, so other code can change the
		// title later.
		titleView = new TextView(context);
		ImageView img = new ImageView(context);
		RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(parentLayoutParams);
		layout.setId(10001);
		layout.setBackgroundDrawable(ActivityUtils.getDrawable(context,
				"htfstudio_topbg.9.png"));

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.setMargins(dpToPx(context, 10), dpToPx(context, 20),
				dpToPx(context, 10), dpToPx(context, 10));

		titleView.setText(title);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(22);
		titleView.setLayoutParams(layoutParams);
		titleView.setId(10002);

		int imgWidth = 0;
		int imgHeigth = 0;

		// All three width branches give the same 30dp square, so the close image size does not
		// depend on screen width.
		if (ActivityUtils.getScreenWidth(context) < 480) {

			imgWidth = dpToPx(context, 30);
			imgHeigth = dpToPx(context, 30);

		} else if (ActivityUtils.getScreenWidth(context) == 480) {
			imgWidth = dpToPx(context, 30);
			imgHeigth = dpToPx(context, 30);
		} else if (ActivityUtils.getScreenWidth(context) > 480) {
			imgWidth = dpToPx(context, 30);
			imgHeigth = dpToPx(context, 30);
		}
		RelativeLayout.LayoutParams imgLlp = new RelativeLayout.LayoutParams(
				imgWidth, imgHeigth);
		// The close image is pinned to the right edge and centred vertically, while the title is
		// centred in the bar.
		imgLlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imgLlp.addRule(RelativeLayout.CENTER_VERTICAL);
		imgLlp.setMargins(dpToPx(context, 10), dpToPx(context, 20),
				dpToPx(context, 15), dpToPx(context, 10));

		img.setImageBitmap(ActivityUtils.getBitmap(context,
				"htfstudio_delete.png"));
		img.setLayoutParams(imgLlp);
		img.setOnClickListener(new DeleteClickListener(this, context));

		layout.addView(titleView);
		layout.addView(img);
		return layout;

	}

	/**
	 * 将从网络获取到的数据按每页需要展示的数量进行分页
	 */
	public static List splitPages(List totalList, int pageSize) {

		// Rounds up: 7 items with pageSize 3 give (7 + 2) / 3 = 3 pages. An empty list gives 0
		// pages and an empty result, and a pageSize of 0 throws ArithmeticException.
		int totalSize = totalList.size();
		int pageCount = (totalSize + pageSize - 1) / pageSize;
		List pages = new ArrayList();

		for (int i = 0; i < pageCount; i++) {
			List subList = new ArrayList();
			for (int j = 0; j < totalSize; j++) {
				// The expression is equivalent to j / pageSize == i, so with pageSize 3, items 0
				// to 2 go to page 0, items 3 to 5 to page 1, and item 6 to page 2. Every element
				// is cast to AdItem, so any other type throws ClassCastException.
				if ((j + 1 + (pageSize - 1)) / pageSize == i + 1) {
					subList.add((AdItem) totalList.get(j));
				}
				if (j + 1 == ((j + 1) * pageSize))
					break;
			}
			pages.add(subList);
		}
		return pages;
	}

	/**
	 * 加载数据的整体流程，分工加载本机已安装应用包名和从网络获取推荐数据
	 */
	private void loadData() {
		// Installed packages are read before the request goes out, so the map is ready by the time
		// the response can be compared against it.
		installedPackages = new HashMap();
		loadInstalledPackages();
		loadRecommend(true);
	}

	final void loadInstalledPackages() {
		// Replaces the map on every call, so a package removed since the last call is no longer
		// listed.
		installedPackages = new HashMap();
		List<ApplicationInfo> installedApplications = this.getPackageManager()
				.getInstalledApplications(0); // 获取所有安装的应用程序
		for (Iterator<ApplicationInfo> iterator = installedApplications
				.iterator(); iterator.hasNext();) {
			ApplicationInfo applicationInfo = iterator.next();
			// Only the package name is kept from each ApplicationInfo.
			installedPackages.put(applicationInfo.packageName, "");
		}
	}

	public void loadRecommend(boolean refresh) {
		// A refresh always sends a new request. Without a refresh, a request is sent only while
		// recommendList is still empty.
		if (recommendList.size() <= 0 || refresh) {
			// Shows the spinner and hides any earlier error before the request starts. This needs
			// both views to exist, so it cannot run before onCreate creates them.
			loadingView.setVisibility(LinearLayout.VISIBLE);
			errorView.setVisibility(LinearLayout.GONE);
			StringBuilder sb = new StringBuilder();
			// The request URL is the configured base address plus one app_id query parameter.
			sb.append(PushConfig.RECOMMEND_URL);
			sb.append("?app_id=");
			sb.append(ActivityUtils.getAppId(this));
			// No body is passed. The reply goes to RecommendDataHandler, which holds this
			// activity.
			NetRequest
					.request(this, sb.toString(), null, new RecommendDataHandler(this));
		}
	}
	
	/**
	 * Although declared after loadRecommend, this initializer runs when the object is constructed,
	 * so the list is non-null by the time onCreate reaches loadData.
	 */
	List recommendList=new ArrayList<AdItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = this.getIntent();
		if (intent != null) {
			// Type "2" clears every notification from this app and counts event "4". Type "1"
			// counts event "3", and any other or missing type counts event "2", each labelled with
			// the channel id. A null intent counts nothing.
			if ("2".equals(intent.getStringExtra("type"))) {

				NotificationManager mNM = (NotificationManager) this
						.getSystemService(Recommend.NOTIFICATION_SERVICE);
				mNM.cancelAll();
				StatService.onEvent(Recommend.this, "4",
						ActivityUtils.getChannelId(Recommend.this), 1);
			} else if ("1".equals(intent.getStringExtra("type"))) {
				StatService.onEvent(Recommend.this, "3",
						ActivityUtils.getChannelId(Recommend.this), 1);
			} else {
				StatService.onEvent(Recommend.this, "2",
						ActivityUtils.getChannelId(Recommend.this), 1);
			}
		}
		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		root = new RelativeLayout(this);
		root.setLayoutParams(rootLayoutParams);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.TRANSPARENT);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		params.addRule(RelativeLayout.BELOW, 10001);

		appList = new AppListView(Recommend.this, Recommend.this);
		appList.setId(10010);
		appList.setBackgroundDrawable(ActivityUtils.getDrawable(
				Recommend.this, "htfstudio_below_bg.9.png"));
		appList.setLayoutParams(params);
		titleLayout = createTitleLayout(this, "好玩游戏");
		root.addView(titleLayout);
		
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		
		contentLayout=new RelativeLayout(Recommend.this);
		
		// The content area is two thirds of the screen height: 1920 pixels high gives 1280 pixels.
		// It sits under the title bar, id 10001.
		RelativeLayout.LayoutParams contentLayoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, displayMetrics.heightPixels*2/3);
		contentLayoutParams.addRule(RelativeLayout.BELOW, 10001);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setId(10020);
		contentLayout.setBackgroundDrawable(ActivityUtils.getDrawable(
				Recommend.this, "htfstudio_below_bg.9.png"));
		errorView = createErrorView(this, 10001);
		loadingView = createLoadingView(this);

		pagerAdapter = new RecommendPagerAdapter(this, adList);

		// The pager adapter is attached before any data arrives, so the list starts out showing
		// the contents of adList.
		appList.setAdapter(pagerAdapter);
		
		// Children added later are drawn above earlier ones, so appList, added last, covers the
		// error and loading views whenever all three are visible.
		contentLayout.addView(errorView);
		contentLayout.addView(loadingView);
		contentLayout.addView(appList);
		
		root.addView(contentLayout);
		// The row that holds the page dots, under the content area
		container = new LinearLayout(Recommend.this);
		// The dot row hangs below id 10020, the content area, so it follows whatever height that
		// area has.
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		containerParams.addRule(RelativeLayout.BELOW, 10020);
		root.addView(container, containerParams);
		errorView.setOnClickListener(new ErrorClickListener(this));

		imageLoader = new ImageLoader(ActivityUtils.getBitmap(this,
				"htfstudio_default.png"));// 初始化ImageLoader对象

		// Runs only after errorView, loadingView and the adapter exist, because loadRecommend
		// immediately changes the visibility of both views.
		loadData();
		setContentView(root);
	}

	@Override
	protected void onPause() {
		// Pairs with the StatService.onResume call below, so each visible period is counted as one
		// page session.
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	/**
	 * The content area that holds the error, loading and list views, created in onCreate with id
	 * 10020.
	 */
	RelativeLayout contentLayout;
}
