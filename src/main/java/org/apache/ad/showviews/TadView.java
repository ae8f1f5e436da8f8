package org.apache.ad.showviews;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;

import org.apache.ad.activity.ActivityUtils;
import org.apache.receiver.AdStatusUtils;
import org.apache.ad.receiver.model.AdBanner;
import org.apache.ad.receiver.model.AdEnvelope;
import org.apache.ad.receiver.model.AdPayload;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner ad view. On construction it decides its visibility from the show mode, the ad-enabled
 * status and a random draw, then fetches the ad on a background thread through FetchRunnable.
 * parseResponse turns a JSON reply into an AdEnvelope. Once adResult is set, setupViews builds a
 * BannerGallery of the banners with a dot row and a delete button. Clicking delete hides the whole
 * view and logs a StatService event.
 */
public class TadView extends RelativeLayout implements View.OnClickListener {
	private LinearLayout indicatorLayout;
	BannerGallery gallery;
	AdEnvelope adResult;
	/**
	 * This starting height is always replaced in setupViews before it is used.
	 */
	int indicatorHeight = 250;
	Context context;
	private float density = 1.0f;
	/**
	 * A random value from 0 to 99, drawn in each constructor.
	 */
	private int showPercent = 0;
	public TadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(context!=null){
			// Math.random()*100 truncates to 0 through 99, and the 21 values from 0 to 20 force
			// the view hidden below whatever the mode, so about 21% of views stay hidden.
			showPercent = (int)(Math.random()*100);
			this.context = context;
			setVisibility(View.GONE);
			// Mode "0" shows the view, and mode "1" shows it only when AdStatusUtils reports ads
			// enabled. Any other mode keeps it GONE. getShowMode must not return null.
			if(ActivityUtils.getShowMode(context).equals("0")) setVisibility(View.VISIBLE);
			else if(ActivityUtils.getShowMode(context).equals("1")&&AdStatusUtils.isAdEnabled(context)){
				setVisibility(View.VISIBLE);
			}
			
			if(showPercent<=20) setVisibility(View.GONE);
			
			// The fetch starts even when the view has just been hidden.
			fetchAd();
		}
		
	}
	/**
	 * Same visibility draw and fetch as the XML constructor, for views created in code.
	 */
	public TadView(Context context) {
		super(context);
		if(context!=null){
			showPercent = (int)(Math.random()*100);
			this.context = context;
			setVisibility(View.GONE);
			if(ActivityUtils.getShowMode(context).equals("0")) setVisibility(View.VISIBLE);
			else if(ActivityUtils.getShowMode(context).equals("1")&&AdStatusUtils.isAdEnabled(context)){
				setVisibility(View.VISIBLE);
			}
			
			if(showPercent<=20) setVisibility(View.GONE);
			
			fetchAd();
		}	
	}
	
	/**
	 * Field initializers run after super() and before the rest of the constructor body, so the
	 * handler exists before fetchAd starts the thread.
	 */
	Handler handler = new TadViewHandler(this);

	/**
	 * The data key holds a JSON string that is parsed a second time. Each banner's image URL is
	 * the base url joined to the trimmed banner_img; for example, base u/ and banner_img " a.png "
	 * give u/a.png. The other banner fields are trimmed copies.
	 */
	AdEnvelope parseResponse(String jsonData) {
		AdEnvelope adData = new AdEnvelope();
		try {
			adData.setPayload(new AdPayload());
			JSONObject jsonObj = new JSONObject(jsonData);
			adData.setState(jsonObj.getInt("state"));
			adData.setMessage(jsonObj.getString("message"));
			String data = jsonObj.getString("data");
			JSONObject stringObj = new JSONObject(data);
			adData.getPayload().setUrl(stringObj.getString("url"));
			JSONArray array = stringObj.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
	
				AdBanner adBanner = new AdBanner();
				adBanner.setImageUrl(stringObj.getString("url") + array.getJSONObject(i).getString("banner_img").trim());
				adBanner.setName(array.getJSONObject(i).getString("banner_name").trim());
				adBanner.setTarget(array.getJSONObject(i).getString("banner_target").trim());
				adBanner.setType(array.getJSONObject(i).getString("banner_type").trim());
				adBanner.setDesc(array.getJSONObject(i).getString("banner_desc").trim());
				adBanner.setTypeValue(array.getJSONObject(i).getString("banner_type_val").trim());
				
				adData.getPayload().getBanners().add(adBanner);
			}
			adData.setError(jsonObj.getString("error"));
			return adData;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return adData;

	}



	private void fetchAd() {
		final Thread fetchAdThread = new Thread(
				new FetchRunnable(this));
		fetchAdThread.start();
	}
	
	/**
	 * Must run only after adResult is set. The context must be an Activity because of the cast for
	 * the adapter.
	 */
	final void setupViews() {
		// 获取屏幕密度，以处理不同的屏幕分辨率
		density = context.getResources().getDisplayMetrics().density;
		// 设置indicator对应的高
		if(adResult.getPayload().getBanners().size()==0){
			indicatorHeight = 0;
		}else{
			indicatorHeight = (int) (108 * density);
		}
		final int imageUrlNum = adResult.getPayload().getBanners().size();

		final ImageView[] indicators = new ImageView[imageUrlNum];
		gallery = new BannerGallery(context);
		LayoutParams matchParams = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		gallery.setLayoutParams(matchParams);

		TadGalleryAdapter adapter = new TadGalleryAdapter(this,(Activity)context,adResult.getPayload().getBanners());
		// 设置横幅广告适配器
		gallery.setAdapter(adapter);
		// 设置初始位置为中心，实现向左向右加载
		gallery.setSelection(Integer.MAX_VALUE / 2);

		// 设置更新indicator的监听器
		gallery.setOnItemSelectedListener(new IndicatorSelectListener(this,
				imageUrlNum, indicators));

		indicatorLayout = new LinearLayout(context);
		// 布局设置，填满父窗口
		LayoutParams indicatorParams = new LayoutParams(LayoutParams.FILL_PARENT,
				indicatorHeight);
		indicatorLayout.setLayoutParams(indicatorParams);
		// The dots sit at the bottom center of a full-width strip that is indicatorHeight tall.
		indicatorLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		LinearLayout.LayoutParams indicatorPointParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		indicatorPointParams.setMargins(5, 5, 5, 5);
		for (int i = 0; i < imageUrlNum; i++) {
			// 生成每个indicator点的图片以及相应的布局
			ImageView indicator = new ImageView(context);
			indicator.setLayoutParams(indicatorPointParams);
			indicators[i] = indicator;
			if (i == 0) {
				// 初始时选中的为第一个点
				indicators[i].setImageBitmap(ActivityUtils.getBitmap(context,
						"htfstudio_indicator_selected.png"));
			} else {
				// 其他indicator状态为unselected
				indicators[i].setImageBitmap(ActivityUtils.getBitmap(
						context, "htfstudio_indicator_indicator.png"));
			}
			indicatorLayout.addView(indicators[i]);
		}
		int deleteWidth;
		int deleteHeight;
		// Every branch sizes the delete button at 30 by 30 dp.
		if(ActivityUtils.getScreenWidth(context)<480){
			deleteWidth = ActivityUtils.dpToPx(context, 30);
			deleteHeight = ActivityUtils.dpToPx(context, 30);
		}
		else if(ActivityUtils.getScreenWidth(context)==480){
			deleteWidth = ActivityUtils.dpToPx(context, 30);
			deleteHeight = ActivityUtils.dpToPx(context, 30);
		}
		else if(ActivityUtils.getScreenWidth(context)>480){
			deleteWidth = ActivityUtils.dpToPx(context, 30);
			deleteHeight = ActivityUtils.dpToPx(context, 30);
		}else{
			deleteWidth = 0;
			deleteHeight = 0;
		}
		//设置删除按钮大小
		ImageView deleteButton = new ImageView(context);
		LayoutParams deleteParams = new LayoutParams(deleteWidth,deleteHeight);
		deleteButton.setLayoutParams(deleteParams);
		// The rule is added after setLayoutParams, which still takes effect because the button
		// holds this same params object.
		deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		deleteButton.setImageBitmap(ActivityUtils.getBitmap(context, "htfstudio_delete.png"));
		deleteButton.setOnClickListener(this);
		// The gallery is added first, so the delete button and then the dot row draw over it.
		addFullWidthView(gallery);
		
		addView(deleteButton);
		addView(indicatorLayout,indicatorParams);

	}
	/**
	 * Adds the child through the superclass with plain ViewGroup params that fill the width and
	 * wrap the height.
	 */
	public void addFullWidthView(final View child) {
		super.addView(child, new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}
	/**
	 * Only the delete button is wired to this listener. It hides the whole banner and logs the
	 * event labeled with the app name.
	 */
	public void onClick(View v) {
		setVisibility(View.GONE);
		StatService.onEvent(context,
				"10", ActivityUtils.getAppName(context) + "(大图广告)", 1);
	}
}
