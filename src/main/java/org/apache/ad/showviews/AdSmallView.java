/*
 * Shows a strip of image banner ads whose visibility is set at construction from the show mode,
 * the ad-enabled flag and a random draw. Each constructor starts SmallLoadTask on a new thread.
 * buildView reads the response field, so response must be filled, for example from parseResponse,
 * before buildView runs. buildView adds a BannerGallery, a hidden indicator row and a close
 * button, and onClick hides the whole view and records a StatService event.
 */
package org.apache.ad.showviews;

import android.app.Activity;
import android.content.Context;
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

public class AdSmallView extends RelativeLayout implements View.OnClickListener
{
	private float density=1;
	private LinearLayout indicatorLayout;
	BannerGallery gallery;
	AdEnvelope response;
	Handler handler=new SmallViewHandler(this);
	Context context;
	/**
	 * Pixel height of the gallery and indicator row; buildView replaces the starting 250 with 0 or
	 * 50 dp.
	 */
	private int height=250;	
	private int randomValue=0;
	/**
	 * Starting from GONE, mode "0" shows the view, mode "1" shows it only when ads are enabled,
	 * and any other mode keeps it hidden; the random check can then hide it again. With a null
	 * context nothing is set up and no loading starts.
	 */
	public AdSmallView(Context context) 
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
			// stays hidden in roughly a fifth of the cases
			if(randomValue<=20)
				setVisibility(View.GONE);
			loadData();
		}
	}

	public AdSmallView(Context context, AttributeSet attrs) 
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
			// randomValue runs from 0 to 99, so the 21 values 0 through 20 hide the view whatever
			// the show mode decided.
			if(randomValue<=20)
				setVisibility(View.GONE);
			loadData();
		}
	}

	/**
	 * Returns the envelope even after a JSONException, holding only what was set before the
	 * failing key. Each banner needs all six keys, so one missing key stops the loop at that
	 * banner, and error is read last, so any failure leaves it unset. The image URL is the
	 * untrimmed base url plus the trimmed banner_img: "base/" and " a.png " give "base/a.png".
	 */
	final AdEnvelope parseResponse(String jsonStr){

		AdEnvelope resp = new AdEnvelope();
		
		try {
			resp.setPayload(new AdPayload());
			
			JSONObject jObject  = new JSONObject(jsonStr);
			resp.setState(jObject.getInt("state"));
			resp.setMessage(jObject.getString("message"));
			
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

		new Thread(new SmallLoadTask(this)).start();
	}
	

	/**
	 * Needs response set and an Activity context, because the context is cast for the adapter;
	 * otherwise it throws. With no banners the height is 0; at density 2.0 it is (int)(50 × 2.0) =
	 * 100 px.
	 */
	final void buildView(){
		density=context.getResources().getDisplayMetrics().density;
		if(response.getPayload().getBanners().size()==0){
			height=0;
		}
		else{
			height=(int)(50f*density);
		}

		int indicatorNum=response.getPayload().getBanners().size();
		ImageView[] indicatorArrs=new ImageView[indicatorNum];
		gallery=new BannerGallery(context);
		// Unqualified LayoutParams resolves to RelativeLayout.LayoutParams, inherited from the
		// superclass.
		LayoutParams galleryParams=new LayoutParams(LayoutParams.FILL_PARENT,height);
		gallery.setLayoutParams(galleryParams);
		
		AdSmallGalleryAdapter adap=new AdSmallGalleryAdapter(this,(Activity)context,response.getPayload().getBanners());
		gallery.setAdapter(adap);
		
		gallery.setGravity(Gravity.BOTTOM);
		// start in the middle so the banners can be scrolled both ways
		gallery.setSelection(Integer.MAX_VALUE/2);
		gallery.setPadding(0, 0, 0, -210);
		// The listener gets indicatorArrs while it is still empty; the loop below fills that same
		// array, so the listener sees the ImageViews.
		gallery.setOnItemSelectedListener(new SmallIndicatorListener(this, indicatorNum, indicatorArrs));
		
		indicatorLayout=new LinearLayout(context);
		LayoutParams layoutParams=new LayoutParams(LayoutParams.FILL_PARENT,height);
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

		// The close button is 30 dp square at every screen width.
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
		ImageView delete=new ImageView(context);
		LayoutParams deleteParams=new LayoutParams(iWidth,iHeight);
		delete.setLayoutParams(deleteParams);
		deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		delete.setImageBitmap(ActivityUtils.getBitmap(context, "htfstudio_delete.png"));
		delete.setOnClickListener(this);
		// Added after the gallery, the close button draws on top of it at the right edge.
		addView(gallery);
		indicatorLayout.setVisibility(View.GONE);
		
		addView(delete);
		super.addView(indicatorLayout,layoutParams);
	}		

	/**
	 * Hides the whole ad view, not only the clicked child, and logs event "10" once with the
	 * channel id and a fixed label.
	 */
	@Override
	public void onClick(View arg0) {
		this.setVisibility(GONE);
		
		StatService.onEvent(context, "10", ""+ActivityUtils.getChannelId(context)+"(小图广告)", 1);
	}
}
