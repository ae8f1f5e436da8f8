/*
 * Shows a detail screen for one app whose fields arrive as intent extras, and lets the user accept
 * or put off the offer. onCreate copies the extras into an AppInfo and then builds the whole view
 * tree in code. The tree has a header with the icon, name and description, and below it a gallery
 * of the app's images over a row of two buttons. Placement depends on fixed view ids: the lower
 * section sits below id 10001, the header, and the button row sits below id 10007, the gallery
 * container. The StatService page-tracking calls in onPause and onResume bracket each visible
 * session.
 */
package org.apache.ad.showviews;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;

import org.apache.ad.activity.ActivityUtils;
import org.apache.app.image.ImageLoader;
import org.apache.ad.receiver.model.AppInfo;

public class PushDetailActivity extends Activity {
	/* 通知栏点击的 应用对象 */
	AppInfo appInfo;
	/* 整个根布局 */
	private RelativeLayout rootLayout;

	/**
	 * Built in onCreate with the default bitmap, before buildLayout runs, because createTopLayout
	 * hands the icon view to it.
	 */
	private ImageLoader imageLoader;

	/* 根布局下部 */
	private RelativeLayout belowLayout;

	String appName;

	/**
	 * <li>创建头部布局(顶部包括 图标+名称+简介 ) Params: 上下文
	 * 
	 * @return 顶部UI实例
	 */

	private RelativeLayout createTopLayout(Context context) {
		RelativeLayout layout = new RelativeLayout(context);
		ImageView icon = new ImageView(context);
		TextView name = new TextView(context);
		TextView des = new TextView(context);

		// Each id must be set before the rules below read it with getId(). buildLayout relies on
		// 10001 to place the lower section under this header.
		layout.setId(10001);
		icon.setId(10002);
		name.setId(10003);
		// 控制整个 布局
		RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 控制应用图标
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				ActivityUtils.dpToPx(PushDetailActivity.this, 60),
				ActivityUtils.dpToPx(PushDetailActivity.this, 60));
		// 控制应用名称
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 控制应用简介
		RelativeLayout.LayoutParams desParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// 将图标，简介 的对齐 设置为 图标
		iconParams.setMargins(ActivityUtils.dpToPx(PushDetailActivity.this, 10),
				ActivityUtils.dpToPx(PushDetailActivity.this, 10),
				ActivityUtils.dpToPx(PushDetailActivity.this, 10),
				ActivityUtils.dpToPx(PushDetailActivity.this, 10));

		// The name sits to the right of the icon, and the description sits right of the icon and
		// below the name, so the two text lines stack beside the icon.
		nameParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
		nameParams.setMargins(0,
				ActivityUtils.dpToPx(PushDetailActivity.this, 15), 0,
				ActivityUtils.dpToPx(PushDetailActivity.this, 0));
		desParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
		desParams.addRule(RelativeLayout.BELOW, name.getId());
		desParams.setMargins(
				ActivityUtils.dpToPx(PushDetailActivity.this, 5),
				ActivityUtils.dpToPx(PushDetailActivity.this, 10), 0, 10);

		// 先设置默认图标
		icon.setImageBitmap(ActivityUtils.getBitmap(PushDetailActivity.this,
				"htfstudio_default.png"));
		// appInfo must already be filled by onCreate; createTopLayout is only reached through
		// buildLayout, which onCreate calls after that.
		name.setText(appInfo.getName());
		name.setTextColor(Color.WHITE);
		name.setTextSize(20);
		name.setSingleLine(true);
		// A marquee ellipsis only scrolls while the view is selected, so this call makes long
		// single-line names scroll instead of being cut off.
		name.setSelected(true);
		name.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));

		// Concatenating with "" means a null description is shown as the text "null" instead of
		// being passed to setText as null.
		des.setText(appInfo.getDescription() + "");
		des.setTextSize(12);
		des.setTextColor(Color.WHITE);
		des.setSingleLine(true);
		des.setSelected(true);
		des.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));

		icon.setLayoutParams(iconParams);
		name.setLayoutParams(nameParams);
		des.setLayoutParams(desParams);

		layout.setBackgroundDrawable(ActivityUtils.getDrawable(context,
				"htfstudio_push_top_bg.9.png"));
		layout.setLayoutParams(parentParams);
		layout.setPadding(0, 0, 0,
				ActivityUtils.dpToPx(PushDetailActivity.this, 8));

		// 根据异步加载工具类ImageLoader获取应用图标
		imageLoader.displayImage(appInfo.getIconUrl(), icon);

		/* 最后添加三层到顶部容器 */
		layout.addView(des);
		layout.addView(name);
		layout.addView(icon);

		return layout;
	}

	/**
	 * 创建图画廊视图
	 * 
	 * @param context
	 *            上下文
	 * @param leftId
	 *            未使用
	 * @return 返回装有画廊的布局实例
	 */
	private RelativeLayout createGallery(Context context, int leftId) {
		RelativeLayout layout = new RelativeLayout(context);
		// The gallery receives both this activity and the context passed in. The container gets id
		// 10007 below so createButtonLayout can anchor the buttons under it.
		Gallery imgGallery = new ImageGallery(PushDetailActivity.this, context);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams galleryParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The left, right and bottom margins add 6 raw pixels on top of the 5dp conversion; the
		// top margin is zero.
		galleryParams.setMargins(
				ActivityUtils.dpToPx(PushDetailActivity.this, 5) + 6, 0,
				ActivityUtils.dpToPx(PushDetailActivity.this, 5) + 6,
				ActivityUtils.dpToPx(PushDetailActivity.this, 5) + 6);

		layout.setLayoutParams(layoutParams);
		imgGallery.setLayoutParams(galleryParams);
		layout.setId(10007);

		imgGallery.setSpacing(ActivityUtils.dpToPx(PushDetailActivity.this, 5));

		// getImageList() must be non-null here, since size() is called on it just below.
		imgGallery.setAdapter(new PushDetailAdapter(PushDetailActivity.this,
				context, appInfo.getImageList()));

		// With two or more images the gallery opens on the second one, index 1; with zero or one
		// image it keeps the default selection.
		if (appInfo.getImageList().size() > 1) {
			imgGallery.setSelection(1);
		}
		layout.addView(imgGallery);
		return layout;

	}

	/* 创建主要UI布局 ，分别是 应用图标和简介 按钮 说明 */
	private void buildLayout() {

		/* 根布局配置 */
		RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		/* 根下部配置 */
		RelativeLayout.LayoutParams belowParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		/* 根布局 */
		rootLayout = new RelativeLayout(this);

		/* 根下部 */
		belowLayout = new RelativeLayout(this);

		/* 根布局设置 */
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setLayoutParams(parentParams);

		/* 根下布局设置 */
		belowParams.addRule(RelativeLayout.BELOW, 10001);
		// The BELOW 10001 rule targets the header from createTopLayout. It resolves because the
		// header and belowLayout are both children of rootLayout.
		belowLayout.setLayoutParams(belowParams);

		/* 根下部背景设置 */
		belowLayout.setBackgroundDrawable(ActivityUtils.getDrawable(this,
				"htfstudio_below_bg.9.png"));

		/* 几个主要布局添加到容器中(根布局容器) */
		belowLayout.addView(createGallery(PushDetailActivity.this, 10001));
		// The button layout carries a BELOW 10007 rule, so it needs the gallery container, a
		// sibling inside belowLayout, to be added here as well.
		belowLayout.addView(createButtonLayout(PushDetailActivity.this));

		rootLayout.addView(createTopLayout(PushDetailActivity.this));
		rootLayout.addView(belowLayout);

	}

	/**
	 * 建立两个按钮(确认、取消)，返回装有按钮的布局
	 */
	private LinearLayout createButtonLayout(Context context) {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout buttonLl = new LinearLayout(context);
		Button confirm = new Button(context);
		Button cancel = new Button(context);

		RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Anchors the button column under the gallery container built in createGallery, which has
		// id 10007.
		llParams.addRule(RelativeLayout.BELOW, 10007);
		llParams.setMargins(
				ActivityUtils.dpToPx(context, 5) + 6, 0,
				ActivityUtils.dpToPx(context, 5) + 6,
				ActivityUtils.dpToPx(context, 5) + 6);

		// Both buttons have weight 1 and wrap their content, so the horizontal row splits any
		// leftover width equally between them.
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);

		/* 布局设置 */
		LinearLayout.LayoutParams linLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		buttonLl.setOrientation(LinearLayout.HORIZONTAL);

		confirm.setText("免费走起");
		confirm.setGravity(Gravity.CENTER);
		confirm.setTextColor(Color.WHITE);
		confirm.setTextSize(18);
		confirm.setBackgroundDrawable(ActivityUtils.getDrawable(context,
				"htfstudio_push_confirm_nor.9.png"));

		cancel.setText("稍后体验");
		cancel.setTextColor(Color.WHITE);
		cancel.setTextSize(18);
		cancel.setBackgroundDrawable(ActivityUtils.getDrawable(context,
				"htfstudio_push_cancel_nor.9.png"));

		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(llParams);
		// Each touch listener receives both buttons, so touching one can act on the other. Clicks
		// go to separate listeners for cancel and confirm.
		cancel.setOnTouchListener(new CancelTouchListener(this, cancel, context,
				confirm));
		confirm.setOnTouchListener(new ConfirmTouchListener(this, confirm, context,
				cancel));
		cancel.setOnClickListener(new CancelClickListener(this));
		confirm.setOnClickListener(new PushClickListener(this));

		linLayoutParams.gravity = Gravity.CENTER;
		buttonLl.setLayoutParams(linLayoutParams);

		buttonLl.setGravity(Gravity.CENTER);
		confirm.setLayoutParams(confirmParams);
		cancel.setLayoutParams(cancelParams);

		// The margin change still applies after setLayoutParams because confirmParams is the same
		// object the button already holds. It leaves 5dp between cancel and confirm.
		confirmParams.setMargins(
				ActivityUtils.dpToPx(context, 5), 0, 0, 0);

		// Below 480 pixels the buttons keep their default padding. At exactly 480 and above, both
		// get 10dp of top and bottom padding.
		if (ActivityUtils.getScreenWidth(context) < 480) {

		} else if (ActivityUtils.getScreenWidth(context) == 480) {
			confirm.setPadding(
					0,
					ActivityUtils.dpToPx(context, 10),
					0,
					ActivityUtils.dpToPx(context, 10));
			cancel.setPadding(
					0,
					ActivityUtils.dpToPx(context, 10),
					0,
					ActivityUtils.dpToPx(context, 10));
		} else if (ActivityUtils.getScreenWidth(context) > 480) {
			confirm.setPadding(
					0,
					ActivityUtils.dpToPx(context, 10),
					0,
					ActivityUtils.dpToPx(context, 10));
			cancel.setPadding(
					0,
					ActivityUtils.dpToPx(context, 10),
					0,
					ActivityUtils.dpToPx(context, 10));
		}
		buttonLl.setPadding(0, 0, 0,
				ActivityUtils.dpToPx(context, 5) + 6);
		// Cancel is added first, so it sits on the left and confirm on the right.
		buttonLl.addView(cancel);
		buttonLl.addView(confirm);

		ll.setId(10090);

		ll.addView(buttonLl);
		return ll;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since a window feature cannot be requested once content
		// has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Created before buildLayout, which needs it in createTopLayout.
		imageLoader = new ImageLoader(ActivityUtils.getBitmap(this,
				"htfstudio_default.png"));
		Intent intent = this.getIntent();
		/* type 为 2 时取消所有通知并统计该事件 */
		if ("1".equals(intent.getStringExtra("type"))) {

		} else if ("2".equals(intent.getStringExtra("type"))) {
			// When the type extra is "2", every notification posted by this app is cleared and
			// event "7" is counted with the app name as its label. Type "1" and any other value
			// skip this step.
			NotificationManager mNM = (NotificationManager) this
					.getSystemService(PushDetailActivity.NOTIFICATION_SERVICE);
			mNM.cancelAll();
			StatService.onEvent(PushDetailActivity.this, "7", intent.getStringExtra("Name"), 1);
		}
		// Every extra is copied into a fresh AppInfo. The image list is cast to a raw ArrayList,
		// and createGallery later calls size() on it.
		if (intent != null) {
			appInfo = new AppInfo();
			appName = intent.getStringExtra("Name");
			appInfo.setApkPath(intent.getStringExtra("Apk_path"));
			appInfo.setImageList((ArrayList) intent
					.getSerializableExtra("Img_list"));
			appInfo.setName(intent.getStringExtra("Name"));
			appInfo.setSize(intent.getStringExtra("Size"));
			appInfo.setVersionName(intent.getStringExtra("Version_name"));
			appInfo.setIconUrl(intent.getStringExtra("Icon"));
			appInfo.setPackageName(intent.getStringExtra("apk_package_name"));
			appInfo.setDescription(intent.getStringExtra("des"));
		}

		/* 建立UI布局 */
		if (appInfo != null) {
			/* 建立主要UI视图 */
			buildLayout();

			// appInfo is non-null whenever the intent was non-null, so in that case the screen is
			// always built and shown.
			setContentView(rootLayout);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key code, Back included, and never calls super.onKeyDown, so
		// this method consumes no key.
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			event.getRepeatCount();
			break;

		default:
			return false;
		}
		return false;

	}

	@Override
	protected void onPause() {
		// Ends the StatService page session before the framework pause; onResume starts it again.
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}
}
