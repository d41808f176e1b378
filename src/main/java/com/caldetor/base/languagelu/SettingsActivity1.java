/*
 * Lets the user switch settings sections from a spinner: language list, download manager, or other
 * settings shown by MainMenuFragment. onCreate builds three SpinnerItems with types 0, 1 and 2 and
 * starts on the language section. Each selection replaces the container's fragment through
 * BaseActivity.replaceFragment under a section tag. Back always returns to HomeActivity.
 */
package com.caldetor.base.languagelu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.caldetor.base.languagelu.model.Page;
import com.caldetor.base.languagelu.model.SpinnerItem;
import com.caldetor.base.languagelu.core.LanguageManager;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity1 extends BaseActivity{

	int itemLayout =R.layout.text_learn_mode_spinner2;
	/**
	 * Tags passed to replaceFragment, one per section.
	 */
	private final String languageFragmentTag = "LANGUAGE_SETTINGS_FRAGMENT_TAG";
	private final String otherFragmentTag = "OTHER_SETTINGS_FRAGMENT_TAG";
	private final String downloadFragmentTag = "DOWNLOAD_MANAGER_FRAGMENT_TAG";
	
	@Override
	protected void onResume() {    	       
	        super.onResume();       
	}
	
    @Override
    public void onBackPressed() 
    {    
    	// Back does not call super; it starts HomeActivity with CLEAR_TOP, which removes
    	// activities above it.
    	Intent intent = new Intent(this, HomeActivity.class);
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(intent);
    }
    
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);   
	       
	        setContentView(R.layout.settings_activity1);
	        	    
	        showPage(this, Page.Settings);
	        
	        //populate spinner to switch between language settings, download manager and other settings
		    
		    String learnText = LanguageManager.getLocalizedString(this, R.string.settings_learn);
		    String downloaderText = LanguageManager.getLocalizedString(this, R.string.settings_downloads);
		    String otherText = LanguageManager.getLocalizedString(this, R.string.settings_other);
	        
	    	List<SpinnerItem> itemsList = new ArrayList<SpinnerItem>();
		    
	    	//create an item for each spinner choice
	    	SpinnerItem languageItem = new SpinnerItem(); 
		    languageItem.label = learnText;
		    // The type, not the list position, decides which section a choice opens.
		    languageItem.type = 0; //language settings
		    
		    SpinnerItem downloadItem = new SpinnerItem(); 
		    downloadItem.label = downloaderText;
		    downloadItem.type = 1; //download manager
		    
		    SpinnerItem otherItem = new SpinnerItem();	    	
		    otherItem.label = otherText;
		    otherItem.type = 2; //other
		    
		    itemsList.add(languageItem);
		    itemsList.add(downloadItem);
		    itemsList.add(otherItem);
		    
		    //instantiate the adapter
	        LanguageSpinnerAdapter adapter = new LanguageSpinnerAdapter(this, 
	        		R.layout.settings_spinner_item, itemsList);   
	        adapter.setDropDownViewResource(R.layout.text_learn_mode_spinner2_dropdown);
	        Spinner settingsSpinner = (Spinner) findViewById(R.id.settingsSpinner);
	        settingsSpinner.setAdapter(adapter);
		    settingsSpinner.setOnItemSelectedListener(itemSelectedListener);
	        
	        // The language section is shown on every onCreate, including after a recreation,
	        // whatever the spinner's selection was.
	        showLanguageFragment();	        
	 }	
	 
	 @Override
	 public void onPause()
	 {
		 super.onPause();		 
	 }
	 
	 final void showLanguageFragment()
	 {
		 LanguageListFragment fragment = new LanguageListFragment();
		 super.replaceFragment(R.id.fragment_container, fragment, languageFragmentTag);
	 }
	 
	 private void showOtherFragment()
	 {
		 MainMenuFragment fragment = new MainMenuFragment();		 
		 super.replaceFragment(R.id.fragment_container, fragment, otherFragmentTag);
	 }

	 private void showDownloaderFragment()
	 {
		 DownloadManagerFragment fragment = new DownloadManagerFragment();		 
		 super.replaceFragment(R.id.fragment_container, fragment, downloadFragmentTag);
	 }
	 
	 private AdapterView.OnItemSelectedListener itemSelectedListener = new SectionSelectedListener();
	 private class SectionSelectedListener implements AdapterView.OnItemSelectedListener
	 {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			
    		// Type 0 opens the language list and 1 the download manager; any other type opens the
    		// other-settings section.
    		SpinnerItem item = (SpinnerItem) parent.getItemAtPosition(position);
    		
    		if (item.type == 0)
    			showLanguageFragment();
    		else if (item.type == 1)
    			showDownloaderFragment();
    		else
    			showOtherFragment();
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) 
		{
		}
		 
	 }

}
