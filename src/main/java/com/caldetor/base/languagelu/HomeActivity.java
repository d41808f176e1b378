/*
 * Builds the home menu every time the activity comes to the foreground. It shows the Home page and
 * constructs a LanguagePackDownloader, logging any failure. It then fills six menu rows with
 * localized labels and icons, tagging each row and attaching one shared click listener to all of
 * them. An error while filling the rows is logged and leaves the later rows unset. Only an
 * exception thrown by that inner handler reaches the outer catch, which clears AppUtils.isStarted
 * and shows the intro message.
 */
package com.caldetor.base.languagelu;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.core.LanguagePackDownloader;
import com.caldetor.base.languagelu.core.LogHelper;
import com.caldetor.base.languagelu.model.Page;

/**
 * The menu is filled in onResume, not onCreate, so labels and icons are read from LanguageManager
 * again each time the activity resumes.
 */
public class HomeActivity extends BaseActivity {
	
    /**
     * View menu click listener.
     */
    View.OnClickListener clickListener = new HomeNavigationClickListener(this);
    
    private final String startupAdTimeKey = "STARTUP_AD_KEY_TIME";	
	
    /**
     * Handles activity creation.
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set once here, and every findViewById call in onResume relies on it
		// already being in place.
		setContentView(Layouts.home);
	}	

	
	/**
	 * Handle activity resume.
	 */
	protected void onResume() {
		super.onResume();
		
		showPage(this, Page.Home);

	    // Initialize the download manager
		try {
			// The new instance is not stored, so only what its constructor does matters here. If
			// it throws, the menu setup below still runs.
			new LanguagePackDownloader(this);

		} catch (Exception ex) {
			Log.e("TAG", "exception for download mgr: " + ex.getMessage() + ex.getStackTrace());
    		Log.e("TAG", "stack trace: " + ex.getStackTrace());    		
		}
	    
		try {
		    try {
				// Each icon string is a drawable resource name, not an id. getIdentifier resolves
				// it against this package at runtime, so a localized value must name a drawable
				// that exists.
				String guideIcon = LanguageManager.getLocalizedString(this, Strings.guideIcon);
				String guideLabel = LanguageManager.getLocalizedString(this, Strings.guideLabel);
				String aboutIcon = LanguageManager.getLocalizedString(this, Strings.aboutIcon);
				String aboutLabel = LanguageManager.getLocalizedString(this, Strings.aboutLabel);
				String quizIcon = LanguageManager.getLocalizedString(this, Strings.quizIcon);
				String quizLabel = LanguageManager.getLocalizedString(this, Strings.quizLabel);
				String settingsIcon = LanguageManager.getLocalizedString(this, Strings.settingsIcon);
				String settingsLabel = LanguageManager.getLocalizedString(this, Strings.settingsLabel);
				String exitIcon = LanguageManager.getLocalizedString(this, Strings.exitIcon);
				String exitLabel = LanguageManager.getLocalizedString(this, Strings.exitLabel);
				// the translate item shows a fixed drawable instead of this icon name
				LanguageManager.getLocalizedString(this, Strings.translateIcon);
				String translateLabel = LanguageManager.getLocalizedString(this, Strings.translateLabel);
				
				// Guide 
				View guide = findViewById(Ids.menuGuide);
				
				// The six rows share clickListener, and each gets its own tag string next to it.
				guide.setTag("guide");
				guide.setOnClickListener(clickListener);
				((ImageView)guide.findViewById(Ids.menuItemIcon)).setImageResource(getResources().getIdentifier(guideIcon, "drawable", getPackageName()));
			    ((TextView)guide.findViewById(Ids.menuItemLabel)).setText(guideLabel);
			    
			    // Quiz 
				View quiz = findViewById(Ids.menuQuiz);
				
				quiz.setTag("quiz");
				quiz.setOnClickListener(clickListener);
				((ImageView)quiz.findViewById(Ids.menuItemIcon)).setImageResource(getResources().getIdentifier(quizIcon, "drawable", getPackageName()));
			    ((TextView)quiz.findViewById(Ids.menuItemLabel)).setText(quizLabel);
			    
			    // About 
				View about = findViewById(Ids.menuAbout);
				
				about.setTag("about");
				about.setOnClickListener(clickListener);
				((ImageView)about.findViewById(Ids.menuItemIcon)).setImageResource(getResources().getIdentifier(aboutIcon, "drawable", getPackageName()));
			    ((TextView)about.findViewById(Ids.menuItemLabel)).setText(aboutLabel);		    
			    
			    // Settings 
				View settings = findViewById(Ids.menuSettings);
				
				settings.setTag("settings");
				settings.setOnClickListener(clickListener);
				((ImageView)settings.findViewById(Ids.menuItemIcon)).setImageResource(getResources().getIdentifier(settingsIcon, "drawable", getPackageName()));
			    ((TextView)settings.findViewById(Ids.menuItemLabel)).setText(settingsLabel);
			    
			    // Translate 
				View translate = findViewById(Ids.menuTranslate);
				
				// Only the translate row uses a fixed drawable id instead of a name looked up
				// through getIdentifier.
				translate.setTag("translate");
				translate.setOnClickListener(clickListener);
				((ImageView)translate.findViewById(Ids.menuItemIcon)).setImageResource(DrawableIds.translateIcon);
			    ((TextView)translate.findViewById(Ids.menuItemLabel)).setText(translateLabel);		    
				
			    // Exit 
				View exit = findViewById(Ids.menuExit);
				
				exit.setTag("exit");
				exit.setOnClickListener(clickListener);
				((ImageView)exit.findViewById(Ids.menuItemIcon)).setImageResource(getResources().getIdentifier(exitIcon, "drawable", getPackageName()));
			    ((TextView)exit.findViewById(Ids.menuItemLabel)).setText(exitLabel);	
			} catch (Exception ex) {
	        	// A failure part way through, such as a menu view that is absent from the layout,
	        	// keeps the rows already filled. The remaining rows keep their layout defaults and
	        	// get no listener.
	        	LogHelper.logError("error loading home items");
				Log.d("unabletoopeninitaldatastore", String.valueOf(ex.getMessage()));				
	        }	    
			
		} catch (Exception ex) {
			// Marks the app as not started before the intro message is shown.
			AppUtils.isStarted = false;
    		Log.d("TAG", "home activity failed to load");
        	LogHelper.logError("Home activity failed to load");
        	AppUtils.showIntroMessage(this);				
		}
	}
	
	@Override
    public void onPause() {
        super.onPause();
    }
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // When the home screen is destroyed, calls the static destroy method of the AppFlood
        // library after the base class cleanup.
        com.appflood.AppFlood.destroy();
    }
}
