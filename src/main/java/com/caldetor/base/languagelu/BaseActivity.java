/*
 * Shared base for the app's screens. onCreate installs a global uncaught-exception handler and
 * starts the application unless AppUtils.isStarted is already set. Subclasses call showPage from
 * onResume. It records currentPage, which the options menu and navigateTo read, sets up the custom
 * action-bar header and moves one static banner ad view into the screen's ad container. Menu items
 * and navigateTo map the current page to another screen, started with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.caldetor.base.languagelu;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.core.LogHelper;
import com.caldetor.base.languagelu.model.Page;

public class BaseActivity extends ActionBarActivity {

	 /**
	  * Attached to the header's left icon for every page other than Home.
	  */
	 private OnClickListener backClickListener = new BaseActivityClickListener(this);
		
		/**
		 * Null until showPage runs; the options menu stays hidden while it is null or Home.
		 */
		Page currentPage;
		private Context context;
		private Menu menu;
		/**
		 * Static, so one banner outlives each activity and is reparented by whichever screen calls
		 * showPage next.
		 */
		private static MoPubView adView;
		
		/**
		 * The transaction goes on the back stack without a name, so Back undoes the replacement.
		 */
		protected final void replaceFragment(int layoutId, Fragment fragment, String tag)
		{
			FragmentTransaction c_ft = getSupportFragmentManager().beginTransaction();
			c_ft.replace(layoutId, fragment, tag);
		    c_ft.addToBackStack(null);
			c_ft.commit();
		}
		
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			context = this;
			
			// Each created screen installs a new handler bound to itself, replacing the previous
			// one.
			Thread.setDefaultUncaughtExceptionHandler(new GlobalExceptionHandler(this)); //set global exception handler to catch any errors that occur
			if (!AppUtils.isStarted) {
				AppUtils.startApplication(this);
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
	    protected void onDestroy() {
	    	
	    	super.onDestroy();
	    }
		
	   
		/**
		 * Returning false while no page or the Home page is shown means no menu is displayed;
		 * otherwise the item titles are replaced with localized strings each time the menu is
		 * created.
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// menu part
	    	if(currentPage != Page.Home && currentPage != null) {
	    		MenuInflater inflater = getMenuInflater();
	    
	    		inflater.inflate(IntegerIds.optionsMenu, menu);
	    		this.menu = menu;
	    		
	    		MenuItem mnuHome = menu.findItem(Ids.menuHome);
	    		MenuItem mnuPractice = menu.findItem(Ids.menuPractice);
	    		MenuItem mnuSettings = menu.findItem(Ids.menuSettings);
	    		MenuItem mnuShare = menu.findItem(Ids.menuShare);
	    		MenuItem mnuUpdate = menu.findItem(Ids.menuUpdate);
	    		
	    		String strHome = LanguageManager.getLocalizedString(context, Strings.menuHome);
	    		String strPractice = LanguageManager.getLocalizedString(context, Strings.menuPractice);
	    		String strSettings = LanguageManager.getLocalizedString(context, Strings.menuSettings);
	    		String strShare = LanguageManager.getLocalizedString(context, Strings.menuShare);
	    		String strUpdate = LanguageManager.getLocalizedString(context, Strings.menuUpdate);
	    		
	            mnuHome.setTitle(strHome);
	    		mnuPractice.setTitle(strPractice);
	    		mnuSettings.setTitle(strSettings);
	    		mnuShare.setTitle(strShare);
	    		mnuUpdate.setTitle(strUpdate);
	    		return true;
	    	}
	    	else {
	    		return false;
	    	}
	    }
		
		@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
			int itemId = item.getItemId();
	    	// Home, the action-bar home button and Settings start their screen with CLEAR_TOP, so
	    	// an existing instance lower in the task is reused and the screens above it are
	    	// finished.
	    	if (itemId == Ids.menuHome) {
	        	Intent intent = new Intent ( this, HomeActivity.class);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
	    		startActivity(intent);
	    		return true;
	    	}
	    	else if (itemId == Ids.menuPractice) {
	    		// Goes to the parent of the current page through navigateTo, e.g. from GuideItems
	    		// to the category list.
	    		navigateTo(currentPage);
	    		return true;
	    	}
	    	else if (itemId == Ids.menuShare) {
	        	AppUtils.shareApp(context);
	        	return true;
	    	}
	    	else if (itemId == Ids.menuUpdate) {
	    		
	    		try {
	    			// The cast holds because context is set to this in onCreate. The calling UI
	    			// thread then pauses 1.5 s, and any exception is logged while the item still
	    			// counts as handled.
	    			AppUtils.openAppStore((BaseActivity)context);
		    		Thread.sleep(1500);
				} catch (Exception e) {
					Log.e("TAG", "error checking for update in listener");
				}
	    		return true;
	    	}
	    	else if (itemId == Ids.menuSettings) {
	    		Intent intent = new Intent ( context, SettingsActivity.class);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
	    		startActivity(intent);
	    		return true;
	    	}
	    	else if (itemId == android.R.id.home) {
	        	Intent intent = new Intent ( this, HomeActivity.class);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
	    		startActivity(intent);
	    		return true;
	    	}
	    	
	    	return super.onOptionsItemSelected(item);
	    }
		
		/**
		 * Call after setContentView, since the ad container is looked up in the screen's layout;
		 * the action bar's custom view is replaced on every call.
		 */
		public final void showPage(Context context, Page page) {
			this.currentPage = page;
			// actionbar part
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(Layouts.actionBarHeader);
			ImageView imgLeftNav= (ImageView)findViewById(Ids.imgLeftNav);
			Drawable icon = null;
			// Home centres the logo and adds no click handler; every other page shows the back
			// icon on the left with a 20-pixel left margin.
			if (page == Page.Home) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				imgLeftNav.setLayoutParams(lp);
				icon = context.getResources().getDrawable(DrawableIds.logo);
			}
			else {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				lp.setMargins(20, 0, 0, 0);
				imgLeftNav.setLayoutParams(lp);
				icon = context.getResources().getDrawable(DrawableIds.back);
				
				
				imgLeftNav.setOnClickListener(backClickListener);
			}
			imgLeftNav.setImageDrawable(icon);
			
			TextView tvwTitle = (TextView)findViewById(Ids.tvwTitle);
			tvwTitle.setText("");
			
			// Ads are handled only outside debug mode with ads enabled; any failure below is
			// logged and the screen shows without a banner.
			if (!AppUtils.isDebugMode && AppUtils.isAdsEnabled) {
	    		try {
	    			
	    			RelativeLayout rl = (RelativeLayout)findViewById(Ids.adContainer);
	    			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        	
		    		// The first screen to show creates, configures and loads the banner, on the
		    		// application's context so that it holds no screen; later screens only reparent it.
		    		if (BaseActivity.adView == null) {
		    			BaseActivity.adView = new MoPubView(getApplicationContext());
		    			BaseActivity.adView.j();
		    			BaseActivity.adView.setVisibility(View.VISIBLE);
		    			BaseActivity.adView.setAdUnitId(AppUtils.bannerAdUnitId);
		    			rl.addView(BaseActivity.adView);
		    			BaseActivity.adView.setAutorefreshEnabled(true);
		    			BaseActivity.adView.loadAd();
		    		}
		    		else {
		    			// the shared ad view is moved from the previous screen's container
		    			RelativeLayout v = (RelativeLayout)BaseActivity.adView.getParent();
		    			// A view can have only one parent, so the old container is emptied before
		    			// adding. A parent that is null or not a RelativeLayout throws and ends in
		    			// the catch below.
		    			v.removeAllViews();
		    			rl.addView(BaseActivity.adView);
		    			BaseActivity.adView.setVisibility(View.VISIBLE);
		    		}
	    		}
				catch(Exception ex) {
					Log.d("TAG", "error loading ads: " + ex.getMessage());
					LogHelper.logError("error loading ads");
				}
        	}
		}
		
		/**
		 * Package-level static entry to the private navigateTo for other classes in this package.
		 */
		static void handlePageClick(BaseActivity activity, Page page) {
			activity.navigateTo(page);
		}

		/**
		 * GuideItems leads to the category list, the three quiz pages lead to QuizActivity, and
		 * any other page, null included, leads to HomeActivity; only Base and Home do nothing.
		 */
		private void navigateTo(Page page) {
			if (page == Page.GuideItems) {
				Intent guideCategoryIntent = new Intent (context, GuideCategoryActivity.class);
				guideCategoryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(guideCategoryIntent);
			}
			else if (page == Page.QuizSummary || page == Page.QuizHistory || page == Page.QuizStarted ) {
				Intent quizIntent = new Intent (context, QuizActivity.class);
				quizIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(quizIntent);
			}
			else if (page !=Page.Base && page != Page.Home) {
				Intent guideIntent = new Intent (context, HomeActivity.class);
				guideIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(guideIntent);
			}
		}


		
		@Override 
	    public void onAttachedToWindow() {
	        super.onAttachedToWindow();
	        try {
	            // Requests a 32-bit RGBA window format once the window exists; failures are only
	            // logged.
	            Window window = getWindow();
	            window.setFormat(PixelFormat.RGBA_8888);
	        } catch (Exception ex) {
	            Log.d("TAG", "exception setting window pixel format: " + ex.getMessage());
	        }
	    }
}
