/*
 * Shows a detail screen for one app, built entirely in code from Intent extras. onCreate copies
 * the extras into an AppInfo. initViews then assembles a header with icon, name and description,
 * an image gallery and a row of two buttons, and this becomes the content view. Layout rules link
 * the parts by fixed ids: 10001 for the header, 10007 for the gallery block and 10090 for the
 * button block. The gallery, the touch listeners and the click listeners all receive this
 * activity, and StatService is told of each pause and resume.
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import org.apache.ad.activity.ActivityUtils;
import org.apache.app.image.ImageLoader;
import org.apache.ad.receiver.model.AppInfo;

import java.util.ArrayList;

public class DetailActivity extends Activity {

	/**
	 * Content view holding the header and bottomLayout; bottomLayout sits below the header through
	 * id 10001.
	 */
	private RelativeLayout rootLayout;
	private RelativeLayout bottomLayout;
	/**
	 * Filled in onCreate and read by every build method, so it must be set before initViews runs.
	 */
	AppInfo appInfo;
	/**
	 * Created in onCreate before initViews, because buildHeader passes it the icon URL.
	 */
	private ImageLoader imageLoader;
	String appName;

	// head
	private RelativeLayout buildHeader(Context c) {
		// Name and description sit right of the icon, with the description below the name. Each is
		// one line and scrolls as a marquee, which needs both single-line mode and the selected
		// state. Sibling rules go by id, so the order in which the views are added does not
		// matter.
		RelativeLayout headerLayout = new RelativeLayout(c);

		ImageView imageView = new ImageView(c);
		TextView textView = new TextView(c);
		TextView textViewD = new TextView(c);

		headerLayout.setId(10001);
		imageView.setId(10002);
		textView.setId(10003);
		
		RelativeLayout.LayoutParams shRLParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				ActivityUtils.dpToPx(this, 60),
				ActivityUtils.dpToPx(this, 60));
		RelativeLayout.LayoutParams tLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams tdLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// Puts 10 dp on every side of the 60 dp icon; at density 2.0 that is 20 px around a 120 px
		// square.
		mLayoutParams.setMargins(ActivityUtils.dpToPx(this, 10), ActivityUtils.dpToPx(this, 10), ActivityUtils.dpToPx(this, 10), ActivityUtils.dpToPx(this, 10));
		
		tLayoutParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
		tLayoutParams.setMargins(0, ActivityUtils.dpToPx(this, 15), 0,
				ActivityUtils.dpToPx(this, 0));

		tdLayoutParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
		tdLayoutParams.addRule(RelativeLayout.BELOW, textView.getId());
		tdLayoutParams.setMargins(ActivityUtils.dpToPx(this, 5),
				ActivityUtils.dpToPx(this, 10), 0, 10);

		imageView.setImageBitmap(ActivityUtils.getBitmap(this,
				"htfstudio_default.png"));
		textView.setText(appInfo.getName());
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(20);
		textView.setSingleLine(true);
		textView.setSelected(true);
		textView.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));

		// Joining with an empty string shows a null description as the text "null".
		textViewD.setText(""+appInfo.getDescription());
		textViewD.setTextSize(12);
		textViewD.setTextColor(Color.rgb(128, 128, 128));
		textViewD.setSingleLine(true);
		textViewD.setSelected(true);
		textViewD.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));

		imageView.setLayoutParams(mLayoutParams);
		textView.setLayoutParams(tLayoutParams);
		textViewD.setLayoutParams(tdLayoutParams);
		headerLayout.setBackgroundDrawable(ActivityUtils.getDrawable(c,
				"htfstudio_topbg.9.png"));
		headerLayout.setLayoutParams(shRLParams);
		headerLayout.setPadding(0, 0, 0, ActivityUtils.dpToPx(this, 8));

		// The icon shows the bundled default image until imageLoader handles iconUrl for this
		// view.
		imageLoader.displayImage(appInfo.getIconUrl(), imageView);
		headerLayout.addView(textViewD);
		headerLayout.addView(textView);
		headerLayout.addView(imageView);

		return headerLayout;
	}


	// gallery
	private RelativeLayout buildGallery(Context c, int headerId) {
		// Wraps a DetailGallery of the app's images in a container with id 10007, which the button
		// block sits below. With two or more images, index 1 is selected, so the first image shows
		// beside it; with one or none, the selection is left alone.
		RelativeLayout rLayout = new RelativeLayout(c);

		DetailGallery sGallery = new DetailGallery(this,c);

		RelativeLayout.LayoutParams lpRL = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams lpRL1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Side and bottom margins are 5 dp plus 6 raw pixels; at density 2.0 that is 16 px.
		lpRL1.setMargins(ActivityUtils.dpToPx(this, 5) + 6, 0,
				ActivityUtils.dpToPx(this, 5) + 6, ActivityUtils.dpToPx(this, 5) + 6);

		rLayout.setLayoutParams(lpRL);
		sGallery.setLayoutParams(lpRL1);

		rLayout.setId(10007);
		sGallery.setSpacing(ActivityUtils.dpToPx(this, 5));
		
		sGallery.setAdapter(new GalleryAdapter(this,c,appInfo.getImageList()));
		if(appInfo.getImageList().size()>1)
			sGallery.setSelection(1);

		rLayout.addView(sGallery);
		return rLayout;
	}

	/**
	 * BELOW rules resolve only among siblings. The header (10001) and bottomLayout are siblings
	 * under rootLayout, and the gallery block (10007) and button block are siblings under
	 * bottomLayout, so each rule finds its anchor.
	 */
	private void initViews() {
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		rootLayout = new RelativeLayout(this);
		rootLayout.setGravity(Gravity.CENTER);
		bottomLayout=new RelativeLayout(this);
		rootLayout.setLayoutParams(rootParams);
		
		bottomParams.addRule(RelativeLayout.BELOW, 10001);
		bottomLayout.setLayoutParams(bottomParams);
		bottomLayout.setBackgroundDrawable(ActivityUtils.getDrawable(this,
				"htfstudio_below_bg.9.png"));
		bottomLayout.addView(buildGallery(this,10001));
		bottomLayout.addView(buildButtons(this));

		rootLayout.addView(buildHeader(this));
		rootLayout.addView(bottomLayout);
	}

	// buttons
	private LinearLayout buildButtons(Context c) {

		// Builds a vertical block with a 1 px grey line on top and a horizontal row of two
		// equal-weight buttons beneath it. Each button has both a touch and a click listener. A
		// click listener runs only if that button's onTouch returns false.
		LinearLayout bspLayout = new LinearLayout(c);
		LinearLayout bLayout = new LinearLayout(c);
		Button downloadButton = new Button(c);
		Button laterButton = new Button(c);
		ImageView dividerL = new ImageView(c);
		ImageView dividerG = new ImageView(c);

		LinearLayout.LayoutParams bspLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// RelativeLayout params are used because the block's parent is bottomLayout, a
		// RelativeLayout, where the BELOW rule applies.
		RelativeLayout.LayoutParams bTLLayoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		bTLLayoutParams.addRule(RelativeLayout.BELOW, 10007);
		// Horizontal margins are 6 raw pixels, not dp.
		bTLLayoutParams.setMargins(6, 0, 6, 0);

		LinearLayout.LayoutParams lpParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		LinearLayout.LayoutParams lpParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		// A 1 px wide, full-height vertical divider between the buttons. dividerL is its
		// full-width, 1 px high horizontal counterpart.
		LinearLayout.LayoutParams lpParams3 = new LinearLayout.LayoutParams(1,
				LinearLayout.LayoutParams.MATCH_PARENT);

		dividerL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		dividerL.setBackgroundColor(Color.rgb(190, 190, 190));
		bLayout.setOrientation(LinearLayout.HORIZONTAL);
		dividerG.setLayoutParams(lpParams3);
		dividerG.setBackgroundColor(Color.rgb(190, 190, 190));

		downloadButton.setText("\u514d\u8d39\u4f53\u9a8c");
		downloadButton.setGravity(Gravity.CENTER);
		downloadButton.setTextColor(Color.BLACK);
		downloadButton.setTextSize(18);
		downloadButton.setBackgroundColor(Color.rgb(238, 238, 238));

		laterButton.setText("\u7a0d\u540e\u518d\u8bd5");
		laterButton.setTextColor(Color.rgb(128, 128, 128));
		laterButton.setTextSize(18);
		laterButton.setBackgroundColor(Color.rgb(238, 238, 238));
		laterButton.setClickable(false);

		bspLayout.setOrientation(LinearLayout.VERTICAL);

		bspLayout.setLayoutParams(bTLLayoutParams);

		laterButton.setOnTouchListener(new LaterTouchListener(this,laterButton));
		downloadButton.setOnTouchListener(new TrialTouchListener(this,downloadButton));
		
		laterButton.setOnClickListener(new LaterClickListener(this));
		downloadButton.setOnClickListener(new DetailClickListener(this));
		
		bspLayoutParams.gravity = Gravity.CENTER;

		bLayout.setLayoutParams(bspLayoutParams);
		bLayout.setGravity(Gravity.CENTER);
		downloadButton.setLayoutParams(lpParams1);
		laterButton.setLayoutParams(lpParams2);

		// Order from left is laterButton, divider, downloadButton. Weight 1 on each button splits
		// the spare width equally.
		bLayout.addView(laterButton);
		bLayout.addView(dividerG);
		bLayout.addView(downloadButton);

		bspLayout.setId(10090);
		bspLayout.addView(dividerL);
		bspLayout.addView(bLayout);
		
		return bspLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must exist before initViews, since buildHeader hands it the icon; the same default
		// bitmap serves as its fallback image.
		imageLoader=new ImageLoader(ActivityUtils.getBitmap(this, "htfstudio_default.png"));

		Intent data = getIntent();
		if("1".equals(data.getStringExtra("type"))){

		}
		else if("2".equals(data.getStringExtra("type"))){
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancelAll();
			StatService.onEvent(this, "7", data.getStringExtra("Name"), 1);
		}
		if (data != null) {
			appInfo = new AppInfo();
			appName=data.getStringExtra("Name");
			appInfo.setApkPath(data.getStringExtra("Apk_path"));

			appInfo.setImageList((ArrayList) data
					.getSerializableExtra("Img_list"));

			appInfo.setName(data.getStringExtra("Name"));
			appInfo.setSize(data.getStringExtra("Size"));
			appInfo.setVersionName(data.getStringExtra("Version_name"));
			appInfo.setIconUrl(data.getStringExtra("Icon"));
			appInfo.setPackageName(data.getStringExtra("apk_package_name"));
			appInfo.setDescription(data.getStringExtra("des"));
		}
		if (appInfo != null) {
			initViews();
			setContentView(rootLayout);
		}
	}

	/**
	 * Returns false for every key and does not call the superclass method, so the Activity's own
	 * key-down handling never runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

		}
		return false;
	}

	/**
	 * Pause and resume are each reported to StatService before the superclass call.
	 */
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}
}
