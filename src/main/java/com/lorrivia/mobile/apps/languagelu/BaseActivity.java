/*
 * Supplies the behaviour shared by the app's screens: a crash handler and ad setup on create, the
 * options menu, a header that shows the logo on Home and a back button elsewhere, and back
 * navigation. Subclasses set their layout and then call setScreen from onResume. The Screen value
 * stored there decides whether the back item is visible and where goBack leads. Two static MoPub
 * banner views are created once and moved into each new activity's containers, so every screen
 * shares the same banners.
 */
package com.lorrivia.mobile.apps.languagelu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrivia.mobile.apps.languagelu.model.ConfigItem;
import com.lorrivia.mobile.apps.languagelu.model.Screen;
import com.lorrivia.mobile.apps.languagelu.helper.AdConfig;
import com.lorrivia.mobile.apps.languagelu.helper.ConfigCache;
import com.lorrivia.mobile.apps.languagelu.helper.ErrorReporter;
import com.mopub.mobileads.MoPubView;

public class BaseActivity extends FragmentActivity {
	
	/**
	 * Static, so both banners outlive the activity that created them and are reattached by each
	 * later setScreen call.
	 */
	private static MoPubView topAdView;
	private static MoPubView bottomAdView;
	private View.OnClickListener backClickListener = new BackButtonListener(this);
	private Context context;
	Screen screen;
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	    getWindow();
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Runs on every activity creation, each time replacing the process-wide handler with one
		// bound to the newest activity.
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this));
	
		// AdConfig.initialize runs only while the shared initialized flag is false.
		if (!AdConfig.initialized) {
			AdConfig.initialize(this);
		}	
	}
	
	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
		
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// AdConfig.adView is static, so destroying any activity destroys and clears the one shared
		// view.
		if (AdConfig.adView != null) {
			AdConfig.adView.onDestroy();
			AdConfig.adView=null;
		}
	}	
	
	@Override	
	public boolean onPrepareOptionsMenu (Menu menu) {
		menu.findItem(R.id.uxMenuActionHome);
		MenuItem homeItem = menu.findItem(R.id.uxMenuActionHome);
		MenuItem backItem = menu.findItem(R.id.uxMenuActionBack);
		ConfigItem home = ConfigCache.configItems.get("configitem_menu_action_home");
		ConfigItem back = ConfigCache.configItems.get("configitem_menu_action_back");
		homeItem.setTitle(home.value);
		backItem.setTitle(back.value);
		// Back is hidden only on Home. A screen that is still null because setScreen has not run
		// counts as not Home, so back shows.
		if(screen != Screen.Home){
			backItem.setVisible(true);
		}
		else{
			backItem.setVisible(false);
		}
		
		super.onPrepareOptionsMenu(menu);
	    return true;
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Handle presses on the action bar items
		switch (item.getItemId()) {
			//back button
			case android.R.id.home:
				Intent intent = new Intent(this, HomeActivity.class);
				// CLEAR_TOP returns to an existing HomeActivity in the back stack and finishes the
				// activities above it, instead of stacking another one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.uxMenuActionHome:
				intent = new Intent(this, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.uxMenuActionBack:
				goBack(screen);
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result; 
	}
	
	/**
	 * Needs the layout set first; otherwise these findViewById calls return null and the first
	 * setOnClickListener throws.
	 */
	public final void setScreen(Screen screen){
		this.screen = screen;	
		ImageView uxMainBackButton = (ImageView)this.findViewById(R.id.uxMainBackButton);
		uxMainBackButton.setOnClickListener(backClickListener);
		
		//set appropriate main menu logo or back button at the top of the screen		
		ImageView uxMainMenuLogo = (ImageView)this.findViewById(R.id.uxMainMenuLogo);
		ImageView uxMainBackButtonWidget = (ImageView)this.findViewById(R.id.uxMainBackButton);
		if(screen == Screen.Home){
			uxMainMenuLogo.setVisibility(View.VISIBLE);
			uxMainBackButtonWidget.setVisibility(View.GONE);
		}
		else{
			uxMainMenuLogo.setVisibility(View.GONE);
			uxMainBackButtonWidget.setVisibility(View.VISIBLE);
		}	
		
		// Ads are skipped entirely when removed or disabled. Any exception while placing them is
		// logged and reported, and the header set above stays as it is.
		if (!AdConfig.adsRemoved && AdConfig.adsEnabled) {	
			try {	
				RelativeLayout topAdContainer = (RelativeLayout)findViewById(R.id.topAdContainer);
				RelativeLayout bottomAdContainer = (RelativeLayout)findViewById(R.id.bottomAdContainer);
		        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);	      
		        if (topAdView == null) {
		        	// Built on the application context rather than this activity, then given the
		        	// shared ad unit id and left to refresh itself.
		        	topAdView = new MoPubView(getApplicationContext());
				    topAdView.j();	
				    topAdView.setAdUnitId(AdConfig.mopubAdUnitId);
					topAdContainer.addView(topAdView);
					topAdView.setLayoutParams(adParams);
					topAdView.setVisibility(View.VISIBLE);	
					topAdView.setAutorefreshEnabled(true);
					topAdView.loadAd();		
		        } else {
		        	((RelativeLayout)topAdView.getParent()).removeAllViews();
		        	topAdContainer.addView(topAdView);
		        	topAdView.setVisibility(View.VISIBLE);
		        }	
		        
		        if (bottomAdView == null) {
		        	bottomAdView = new MoPubView(getApplicationContext());
				    bottomAdView.j();	
				    bottomAdView.setVisibility(View.VISIBLE);
				    bottomAdView.setAdUnitId(AdConfig.mopubAdUnitId);
				    bottomAdContainer.addView(bottomAdView);
				    bottomAdView.setAutorefreshEnabled(true);
				    bottomAdView.loadAd();		
		        } else {
		        	((RelativeLayout)bottomAdView.getParent()).removeAllViews();
		        	bottomAdContainer.addView(bottomAdView);
		        	bottomAdView.setVisibility(View.VISIBLE);
		        }	

		        
			} catch(Exception x) {
				Log.d("TAG","error loading ads: " + x.getMessage());
				ErrorReporter.report("error loading ads");
			}
	    }
	}
	
	/**
	 * Picks the parent screen from the stored Screen. GuideItems goes to GuideCategoryActivity.
	 * QuizSummary, QuizHistory and QuizStarted go to QuizActivity. Any other screen goes to
	 * HomeActivity, and Base and Home start nothing.
	 */
	final void goBack(Screen screen) {
		if(screen == Screen.GuideItems){
			Intent intent = new Intent(context, GuideCategoryActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if(screen == Screen.QuizSummary || screen == Screen.QuizHistory || screen == Screen.QuizStarted){
			Intent intent = new Intent(context, QuizActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if(screen != Screen.Base && screen != Screen.Home) {
			Intent intent = new Intent(context, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
}
