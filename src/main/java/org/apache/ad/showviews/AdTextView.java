/*
 * Shows a row of text banner ads beside a small info icon. Visibility is set at construction from
 * the show mode and the ad-enabled flag, with no random hiding. Each constructor starts
 * TextLoadTask on a new thread. buildView reads response, so that field must be set, for example
 * from parseResponse, before buildView runs. buildView adds the icon and a BannerGallery backed by
 * TextBannerAdapter, and onClick hides the view and records a StatService event.
 */
package org.apache.ad.showviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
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

public class AdTextView extends RelativeLayout implements View.OnClickListener
{
	private float density=1;
	private LinearLayout indicatorLayout;
	BannerGallery gallery;
	AdEnvelope response;
	Handler handler=new TextViewHandler(this);
	Context context;
	private int height=250;
	private int randomValue=0;
	
	/**
	 * Starting from GONE, mode "0" shows the view, mode "1" shows it only when ads are enabled,
	 * and any other mode keeps it hidden. A null context skips setup and loading.
	 */
	public AdTextView(Context context) 
	{
		super(context);
		if(context!=null)
		{
			randomValue=(int)(Math.random()*100);
			this.context=context;
			setVisibility(View.GONE);
			if(ActivityUtils.getShowMode(context).equals("0")){
				setVisibility(View.VISIBLE);
			}
			else if(ActivityUtils.getShowMode(context).equals("1")){
				if(AdStatusUtils.isAdEnabled(context)){
					setVisibility(View.VISIBLE);
				}
			} 
			loadData();
		}
	}	
	
	public AdTextView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		if(context!=null)
		{
			randomValue=(int)(Math.random()*100);
			this.context=context;
			setVisibility(View.GONE);
			if(ActivityUtils.getShowMode(context).equals("0")){
				setVisibility(View.VISIBLE);
			}
			else if(ActivityUtils.getShowMode(context).equals("1")){
				if(AdStatusUtils.isAdEnabled(context)){
					setVisibility(View.VISIBLE);
				}
			} 
			loadData();
		}
	}	

	/**
	 * Returns the envelope even after a JSONException, holding only what was read before the
	 * failing key. Every banner needs all six keys, and error is read last, so any failure leaves
	 * it unset. Each image URL is the untrimmed base url followed by the trimmed banner_img, so
	 * "base/" and " a.png " give "base/a.png".
	 */
	final AdEnvelope parseResponse(String jsonStr){

		AdEnvelope resp = new AdEnvelope();
		
		try {
			resp.setPayload(new AdPayload());
			
			JSONObject jObject  = new JSONObject(jsonStr);
			resp.setState(jObject.getInt("state"));
			resp.setMessage(jObject.getString("message"));
			
			// The data value is read as text and parsed again as its own object.
			JSONObject dataObject = new JSONObject(jObject.getString("data"));
			resp.getPayload().setUrl(dataObject.getString("url"));
			
			JSONArray dataArray = dataObject.getJSONArray("result");
			
			for (int i = 0; i < dataArray.length(); i++) {
				AdBanner banner = new AdBanner();
				banner.setImageUrl(dataObject.getString("url")+dataArray.getJSONObject(i).getString("banner_img").trim());
				banner.setName(dataArray.getJSONObject(i).getString("banner_name").trim());
				banner.setTarget(dataArray.getJSONObject(i).getString("banner_target").trim());
				banner.setType(dataArray.getJSONObject(i).getString("banner_type").trim());
				banner.setDesc(dataArray.getJSONObject(i).getString("banner_desc").trim());
				banner.setTypeValue(dataArray.getJSONObject(i).getString("banner_type_val").trim());
				resp.getPayload().getBanners().add(banner);
			}
			
			resp.setError(jObject.getString("error"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return resp;
	}
	

	private void loadData(){

		new Thread(new TextLoadTask(this)).start();
	}
	
	/**
	 * Needs response set and an Activity context for the adapter cast; otherwise it throws. Height
	 * is 0 with no banners, else 100 dp in pixels, e.g. 200 px at density 2.0. Height sizes only
	 * the indicator row, while the gallery uses WRAP_CONTENT.
	 */
	final void buildView(){
		density=context.getResources().getDisplayMetrics().density;
		if(response.getPayload().getBanners().size()==0){
			height=0;
		}
		else{
			height=(int)(100f*density);
		}
		int indicatorNum=response.getPayload().getBanners().size();
		ImageView[] indicatorArrs=new ImageView[indicatorNum];
		gallery=new BannerGallery(context);
		
		TextBannerAdapter adap=new TextBannerAdapter(this,(Activity)context,response.getPayload().getBanners());
		gallery.setAdapter(adap);
		
		// start in the middle so the banners can be scrolled both ways
		gallery.setSelection(Integer.MAX_VALUE/2);
		// The listener holds indicatorArrs before the loop below fills it; since it is the same
		// array, the listener still sees every ImageView.
		gallery.setOnItemSelectedListener(new TextIndicatorListener(this, indicatorNum, indicatorArrs));
		
		indicatorLayout=new LinearLayout(context);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,height);
		indicatorLayout.setLayoutParams(layoutParams);
		indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
		LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.setMargins(5,5, 5, 5);
		for(int j=0;j<indicatorNum;j++){	
			ImageView i=new ImageView(context);
			i.setLayoutParams(params2);
			indicatorArrs[j]=i;

			if(j==0){
				indicatorArrs[j].setImageBitmap(ActivityUtils.getBitmap(context,"htfstudio_indicator_selected.png"));
			}
			else{
				indicatorArrs[j].setImageBitmap(ActivityUtils.getBitmap(context,"htfstudio_indicator_indicator.png"));
			}
			indicatorLayout.addView(indicatorArrs[j]);
		}

		// The info icon is 30 dp square at every screen width.
		int iWidth = 0,iHeight = 0;
		if(ActivityUtils.getScreenWidth(context)<480){
			iWidth=ActivityUtils.dpToPx(context, 30);   
			iHeight=ActivityUtils.dpToPx(context, 30);
		}
		else if(ActivityUtils.getScreenWidth(context)==480){
			iWidth=ActivityUtils.dpToPx(context, 30);   
			iHeight=ActivityUtils.dpToPx(context, 30);
		}
		else if(ActivityUtils.getScreenWidth(context)>480){
			iWidth=ActivityUtils.dpToPx(context, 30);   
			iHeight=ActivityUtils.dpToPx(context, 30);
		}
		
		ImageView info=new ImageView(context);
		RelativeLayout.LayoutParams infoParams=new RelativeLayout.LayoutParams(iWidth,iHeight);
		infoParams.addRule(RelativeLayout.CENTER_VERTICAL);
		infoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		infoParams.setMargins(5, 0, 5, 0);
		info.setLayoutParams(infoParams);
		// Id 10050 lets the gallery's RIGHT_OF rule find the icon. RelativeLayout resolves the
		// rule among siblings, so adding the icon after the gallery does not matter.
		info.setId(10050);
		info.setImageBitmap(ActivityUtils.getBitmap(context,"htfstudio_information.png"));
		
		RelativeLayout.LayoutParams galleryParams=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		galleryParams.addRule(RelativeLayout.RIGHT_OF,10050);
		gallery.setLayoutParams(galleryParams);
		gallery.setBackgroundColor(Color.TRANSPARENT);
		addView(gallery);
		addView(info);
	}		

	/**
	 * Hides the whole ad view and logs event "10" once with the channel id followed by "()".
	 */
	@Override
	public void onClick(View arg0) {
		this.setVisibility(GONE);
		
		StatService.onEvent(context, "10", ""+ActivityUtils.getChannelId(context)+"()", 1);
	}
}
