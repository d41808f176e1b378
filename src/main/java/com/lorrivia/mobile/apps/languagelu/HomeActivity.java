/*
 * Shows the home menu and, when ads are switched on, at most one startup ad in a short window of
 * minutes. onResume fills four menu entries (guide, quiz, about, settings) from
 * ConfigCache.configItems. Each included view gets a string tag, and the shared menuClickListener
 * maps that tag to the activity it opens, finishing this one first. After the menu, onResume
 * compares the current minute with the one cached under startupAdKeyTime. Only when the ad is
 * shown does it write the new minute back and initialize the ad SDK, which onDestroy tears down.
 */
package com.lorrivia.mobile.apps.languagelu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appflood.AppFlood;
import com.lorrivia.mobile.apps.languagelu.helper.AdConfig;
import com.lorrivia.mobile.apps.languagelu.helper.ConfigCache;
import com.lorrivia.mobile.apps.languagelu.helper.ErrorReporter;
import com.lorrivia.mobile.apps.languagelu.model.CachedValue;
import com.lorrivia.mobile.apps.languagelu.model.ConfigItem;
import com.lorrivia.mobile.apps.languagelu.model.Screen;

import java.util.Date;

public class HomeActivity extends BaseActivity {
	/**
	 * Cache key for the minute of the last startup ad. It is written only when an ad is shown, so
	 * skipped resumes do not move the window forward.
	 */
	private final String startupAdKeyTime = "STARTUP_AD_KEY_TIME";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }
    
    /**
     * Runs on each return to this screen, so the menu is rebuilt and the ad check repeated every
     * time, not once per creation.
     */
    @Override
	protected void onResume(){
		super.onResume();
		setScreen(Screen.Home);
        ConfigItem guideIcon,guideText,aboutIcon,aboutText,quizIcon,quizText,settingsIcon,settingsText;
        
        // A missing key returns null and the following .value read throws. The catch then reports
        // it and control falls through to the ad check, leaving any entries not yet filled as the
        // layout defines them.
        try {
        	guideIcon = ConfigCache.configItems.get("configitem_home_guide_icon");
        	guideText = ConfigCache.configItems.get("configitem_home_guide_text");
        	aboutIcon = ConfigCache.configItems.get("configitem_home_about_icon");
        	aboutText = ConfigCache.configItems.get("configitem_home_about_text");
        	quizIcon = ConfigCache.configItems.get("configitem_home_quiz_icon");
        	quizText = ConfigCache.configItems.get("configitem_home_quiz_text");
        	settingsIcon = ConfigCache.configItems.get("configitem_home_settings_icon");
        	settingsText = ConfigCache.configItems.get("configitem_home_settings_text");
        	ConfigCache.configItems.get("configitem_home_exit_icon");
        	ConfigCache.configItems.get("configitem_home_exit_text");
        	View guideMenuItem = findViewById(R.id.uxGuideMenuItemInclude);
        	// This tag is the only thing menuClickListener uses to pick the target, so it must
        	// match one of the strings compared there.
        	guideMenuItem.setTag("guide");
        	guideMenuItem.setOnClickListener(menuClickListener);
        	ImageView guideIconImage = (ImageView) guideMenuItem.findViewById(R.id.uxHomeMenuItemIcon);
        	// The drawable is looked up by the name held in the config value; getIdentifier
        	// returns 0 when no drawable of that name exists in the package.
        	int guideIconImageResource = getResources().getIdentifier(guideIcon.value, "drawable", getPackageName());
        	guideIconImage.setImageResource(guideIconImageResource);
        	TextView guideIconText = (TextView) guideMenuItem.findViewById(R.id.uxHomeMenuItemText);
        	guideIconText.setText(guideText.value);
        	
        	View quizMenuItem = findViewById(R.id.uxQuizMenuItemInclude);
        	quizMenuItem.setTag("quiz");
        	quizMenuItem.setOnClickListener(menuClickListener);
        	ImageView quizIconImage = (ImageView) quizMenuItem.findViewById(R.id.uxHomeMenuItemIcon);
        	int quizIconImageResource = getResources().getIdentifier(quizIcon.value, "drawable", getPackageName());
        	quizIconImage.setImageResource(quizIconImageResource);
        	TextView quizIconText = (TextView) quizMenuItem.findViewById(R.id.uxHomeMenuItemText);
        	quizIconText.setText(quizText.value);
        	
        	View aboutMenuItem = findViewById(R.id.uxAboutMenuItemInclude);
        	aboutMenuItem.setTag("about");
        	aboutMenuItem.setOnClickListener(menuClickListener);
        	ImageView aboutIconImage = (ImageView) aboutMenuItem.findViewById(R.id.uxHomeMenuItemIcon);
        	int aboutIconImageResource = getResources().getIdentifier(aboutIcon.value, "drawable", getPackageName());
        	aboutIconImage.setImageResource(aboutIconImageResource);
        	TextView aboutIconText = (TextView) aboutMenuItem.findViewById(R.id.uxHomeMenuItemText);
        	aboutIconText.setText(aboutText.value);
        	
        	View settingsMenuItem = findViewById(R.id.uxSettingsMenuItemInclude);
        	settingsMenuItem.setTag("settings");
        	settingsMenuItem.setOnClickListener(menuClickListener);
        	ImageView settingsIconImage = (ImageView) settingsMenuItem.findViewById(R.id.uxHomeMenuItemIcon);
        	int settingsIconImageResource = getResources().getIdentifier(settingsIcon.value, "drawable", getPackageName());
        	settingsIconImage.setImageResource(settingsIconImageResource);
        	TextView settingsIconText = (TextView) settingsMenuItem.findViewById(R.id.uxHomeMenuItemText);
        	settingsIconText.setText(settingsText.value);
        } catch (Exception e){
            try {
            	ErrorReporter.report("error loading home items");
            	Log.d("unabletoopeninitaldatastore",e.getMessage());
            } catch (Exception ee){
            	// Reached only if reporting or logging the first failure throws as well: ads are
            	// marked inactive, the failure is reported, and onResume returns before the ad
            	// check.
            	AdConfig.adsActive = false;
            	Log.d("TAG", "home activity failed to load");
            	ErrorReporter.report("Home activity failed to load");
            	AdConfig.reportLoadFailure(this);
            	return;
            }
        }
        
		try{
			// Both flags must agree (adsDisabled false and adsEnabled true) before any ad work is
			// done.
			if (!AdConfig.adsDisabled && AdConfig.adsEnabled) {
				Date date = new Date();
				// getMinutes gives only the minute of the hour, 0 to 59, so the hour and date play
				// no part in the comparison.
				Integer currentTime = date.getMinutes();
				
				//cache check
				boolean showAd = true;
				// A missing or blank cached value leaves showAd true, so an ad is shown when no
				// earlier minute is stored.
				CachedValue cachedTime = ConfigCache.getCachedValue(this, startupAdKeyTime);
				if (cachedTime != null && !AdConfig.isBlank(cachedTime.value)){
					//skip the ad if the last one was shown less than four minutes earlier in the same hour
					Integer previousTime = Integer.parseInt(cachedTime.value);

					// Subtracting both from 60 reduces the test to previous <= current < previous
					// + 4. Previous 10 and current 12 give 48 > 46 and 48 <= 50, so the ad is
					// skipped; current 14 gives 46 > 46, false, so it shows; previous 58 and
					// current 1 fail the second test, so it shows.
					Integer previousTimeFromSixty = 60 - previousTime;
					Integer currentTimeFromSixty = 60 - currentTime;
					
					if (currentTimeFromSixty > previousTimeFromSixty - 4 && currentTimeFromSixty <= previousTimeFromSixty){
						showAd = false;
					} else {
						showAd = true;
					}
				}
				Log.i("TAG", "current minute: " + currentTime);
				
				if (showAd){
					// The minute is stored before the SDK calls, so it stays saved even if
					// initialization throws and the catch below runs.
					ConfigCache.setCachedValue(this, startupAdKeyTime, currentTime.toString());
					// Initialize AppFlood with the app id and key
					AppFlood.initialize(this, AdConfig.appId, AdConfig.appKey);
	
					AppFlood.a(this);
				}
			}
		} catch(Exception e){
			// Any failure in the ad path marks ads inactive and reports a load failure; the menu
			// already built stays on screen.
			AdConfig.adsActive = false;
        	Log.d("TAG", "home activity failed to load");
        	ErrorReporter.report("Home activity failed to load");
        	AdConfig.reportLoadFailure(this);
		}
	}
    
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the SDK set up in onResume; this runs on every destroy, whether or not an ad
        // was initialized by this instance.
        AppFlood.destroy();
    }
    
    /**
     * Shared by all four menu entries. A String tag that is not one of the four names does
     * nothing, and every view given this listener needs a tag, since getTag().getClass() is called
     * first.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
    	public void onClick(View v) {
    		if(v.getTag().getClass() == String.class){
    			if("guide".equals(v.getTag())){
	    			Intent intent = new Intent(v.getContext(),GuideActivity.class);
	    			// finish() comes before startActivity so this instance leaves the back stack,
	    			// and back from the target does not return to it.
	    			finish();
	                startActivity(intent);
    			} else if ("quiz".equals(v.getTag())){
	    			Intent intent = new Intent(v.getContext(),QuizActivity.class);
	    			finish();
	                startActivity(intent);
    			} else if ("about".equals(v.getTag())){
	    			Intent intent = new Intent(v.getContext(),AboutActivity.class);
	    			finish();
	                startActivity(intent);
    			} else if ("settings".equals(v.getTag())){
	    			Intent intent = new Intent(v.getContext(),SettingsActivity.class);
	    			finish();
	                startActivity(intent);
    			}
    		}
        }
    };
}
