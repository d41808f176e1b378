/*
 * Lists the guide items of one category, named by the "categorygroupid" intent extra, and may show
 * a full-screen MoPub interstitial on opening. The interstitial is loaded in onCreate only when
 * ads are on, the device runs Honeycomb or later and the stored minute-of-hour check allows it.
 * This activity is its listener and shows it once it has loaded. The list adapter is built once in
 * onCreate, and on every pause and on destroy it is closed and its cache cleared.
 */
package com.lorrivia.mobile.apps.languagelu;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorrivia.mobile.apps.languagelu.model.Category;
import com.lorrivia.mobile.apps.languagelu.model.CategoryItem;
import com.lorrivia.mobile.apps.languagelu.model.CachedValue;
import com.lorrivia.mobile.apps.languagelu.model.GuideItem;
import com.lorrivia.mobile.apps.languagelu.model.Screen;
import com.lorrivia.mobile.apps.languagelu.helper.AdConfig;
import com.lorrivia.mobile.apps.languagelu.helper.ConfigCache;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class GuideItemDetailActivity extends BaseActivity implements MoPubInterstitial.InterstitialAdListener {
	
	private GuideItemAdapter adapter;	
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_item_detail);
		
		//load ads
		int apiLevel = Build.VERSION.SDK_INT;
		boolean honeycombGTE = apiLevel >= Build.VERSION_CODES.HONEYCOMB;  
	    if (!AdConfig.adsRemoved && AdConfig.adsEnabled && honeycombGTE) {		
			boolean loadAd = false;		

			//if there's no last value, show ad
			Integer currentMinute = new Date().getMinutes();
			CachedValue cachedAdKeyTime = ConfigCache.getCachedValue(this, AD_KEY_TIME);
			if(cachedAdKeyTime == null || AdConfig.isBlank(cachedAdKeyTime.value)){
				loadAd = true;
			}
			else{
				// The stored value is the minute of the hour at the last load. Loading is skipped
				// when the current minute is from the stored one up to two past it. With a stored
				// 10, it skips at 10, 11 and 12 and loads at 13. With a stored 58 and a current 0
				// it loads, since 0 is below 58.
				Integer lastMinute = Integer.parseInt(cachedAdKeyTime.value);
				Integer currentCountDown = 60 - currentMinute;
				Integer lastCountDown = 60 - lastMinute;
				if(currentCountDown > lastCountDown - 3 && currentCountDown <= lastCountDown){
					loadAd = false; //wait at least 3 minutes since the last displayed page
				}
				else{
					loadAd = true;
				}
			}			
			Log.i("TAG","current minute: " + currentMinute);			
			if(loadAd){	
				try {
					interstitial = new MoPubInterstitial(this, AdConfig.interstitialAdUnitId);
					interstitial.setInterstitialAdListener(this);
					interstitial.load();
				} catch(Exception x){
					Log.d("TAG","error loading guiditemdetail instertitial");
				}
				// Saved whenever a load was attempted, even if creating the interstitial threw.
				ConfigCache.setCachedValue(this, AD_KEY_TIME, currentMinute.toString());
	    	}	      
	    }
	    
	    String categoryId = this.getIntent().getStringExtra("categorygroupid");
		loadGuideItems(categoryId);
	}
	
	@Override
    public void onDestroy() {		
        if (interstitial != null) {
        	interstitial.destroy();
        }
        if(adapter != null){
        	adapter.close();
        	adapter.clearCache();
        }
        super.onDestroy();
    }
	
	@Override
    public void onPause(){
        super.onPause();
		if(adapter != null){
			adapter.close();
			adapter.clearCache();
		}	
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		setScreen(Screen.GuideItems);
		//google plus one
	    if (AdConfig.plusOne != null) {
	    	try {
		    	String plusOneUrl = this.getString(R.string.appsetting_google_market_web_url);
		   		AdConfig.plusOne.initialize(plusOneUrl, 0);	   
	    	} catch(Exception x){
	    		Log.d("TAG","exception creating google plus one");
	    	}
	    }	    	    
	}	
	
	private MoPubInterstitial interstitial;
	private final String AD_KEY_TIME = "GUIDEDETAILACTIVITY_AD_KEY_TIME";
	@Override
	public final void onInterstitialLoaded(MoPubInterstitial mPubInterstitial) {
		// Shown as soon as it is ready, so the ad appears without any user action.
		if(mPubInterstitial.isReady()){
			interstitial.show();
		}
    }
	@Override
	public final void onInterstitialFailed(MoPubErrorCode errorCode) {
		Log.d("**mobpub","error msg: " + errorCode);
    }
	@Override
	public final void onInterstitialShown() {}
	@Override
	public final void onInterstitialClicked() {}
	@Override
	public final void onInterstitialDismissed() {}	

	private void loadGuideItems(String categoryId) {
		//collect the guide items of the given category
		Integer categoryIdentifier = Integer.parseInt(categoryId);
		List<GuideItem> guideItems = new ArrayList<GuideItem>();
		String categoryName = "";

		//lookup categories from config cache
		for(Category category : ConfigCache.categories){
			if(category.id == categoryIdentifier){
				categoryName = category.name;
				// Items whose id has no entry in ConfigCache.guideItems, or whose content is null,
				// are left out.
				for(CategoryItem categoryItem : category.items){
					GuideItem cachedGuideItem = ConfigCache.guideItems.get(categoryItem.guideItemId);
					if(cachedGuideItem != null && cachedGuideItem.content != null){	
						guideItems.add(cachedGuideItem);
					}
				}
				// Sorted by GuideItem's own ordering. If no category matches, the list stays empty
				// and categoryName keeps its initial value.
				Collections.sort(guideItems);
			}
		}

		adapter = new GuideItemAdapter(this, guideItems, categoryName);
		
		ListView uxGuideItemDetailList = (ListView)this.findViewById(R.id.uxGuideItemDetailList);
	    //assign adapter to ListView
	    uxGuideItemDetailList.setAdapter(adapter);		
	}	
}
