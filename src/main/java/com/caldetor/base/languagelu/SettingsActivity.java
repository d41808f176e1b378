/*
 * Swaps language-settings screens in one container and keeps only the current one in place. The
 * first launch starts on SettingsMenuFragment; after a recreation the fragment manager restores
 * the screen that was showing. onLanguageSelected maps a menu index to a LanguageListFragment of
 * type 0 or 1, a LanguageSelectFragment, or MainMenuFragment. refreshSettingsFragment refreshes a
 * visible selection screen and may then offer the rating dialog.
 */
package com.caldetor.base.languagelu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.caldetor.base.languagelu.model.Page;
import com.caldetor.base.languagelu.core.AppUtils;

/**
 * Hosts language-selection screens in one container. Back moves between the sub-screens and
 * SettingsMenuFragment.
 */
public class SettingsActivity extends BaseActivity implements OnLanguageSelectedListener{

	private static final int fragmentContainerId = R.id.fragment_container;
	
	@Override
	protected void onResume() {    	       
	        super.onResume();       
	}
	
    @Override
    public void onBackPressed() 
    {
       // Only the first fragment in the manager's list is checked; with no fragments, Back does
       // nothing.
       if (!getSupportFragmentManager().getFragments().isEmpty())
       {
    	   Fragment fragment = getSupportFragmentManager().getFragments().get(0);
    	 
    	   if (fragment instanceof SettingsMenuFragment)    		   
    	   {
	        	// CLEAR_TOP brings an existing HomeActivity forward and removes activities above
	        	// it.
	        	Intent intent = new Intent(this, HomeActivity.class);
	        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	startActivity(intent);
    	   }
    	   else 
    	   {
    		   //go back to language selection screen
    		   SettingsMenuFragment show = new SettingsMenuFragment();
    		   FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
    			
    			int containerId = fragmentContainerId;
    			manager.replace(containerId, show);
    			manager.commit();
    	   }
       }
    }
    
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);   
	       
	        setContentView(R.layout.settings_activity);
	        	    
	        showPage(this, Page.Settings);
	        
	        // A saved state means the container's fragment is restored, so adding the menu again
	        // would replace it.
	        boolean firstLaunch = savedInstanceState == null;
        
	        //load list fragment with language selection
	        if (firstLaunch)
	        {
	        	SettingsMenuFragment show = new SettingsMenuFragment();
	        	FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
	        	manager.replace(fragmentContainerId, show);
	        	manager.commit();
	        }
	        
	 }	
	 
	 @Override
	 public void onPause()
	 {
		 super.onPause();
	 }
	
	 @Override
	 public final void onLanguageSelected(int index)
	 {
		 // Indexes 0 and 1 both open a LanguageListFragment, passing the index as
		 // "LanguageListType"; 2 opens LanguageSelectFragment, and any other value opens
		 // MainMenuFragment.
		 if (index == 0)
		 {
			 // Create fragment and give it the language list type as argument
			LanguageListFragment categoriesList = new LanguageListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("LanguageListType", 0);
			categoriesList.setArguments(bundle);
				
			//show fragment
			FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
			
			int containerId = fragmentContainerId;
			manager.replace(containerId, categoriesList);
			manager.commit();
		 }
		 else if (index == 1)
		 {
			 // Create fragment and give it the language list type as argument
			LanguageListFragment categoriesList = new LanguageListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("LanguageListType", 1);
			categoriesList.setArguments(bundle);
				
			//show fragment
			FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
			
			int containerId = fragmentContainerId;
			manager.replace(containerId, categoriesList);
			manager.commit();
		 }
		 else if (index == 2)
		 {
			LanguageSelectFragment selectFragment = new LanguageSelectFragment();
			
			FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
			int containerId = fragmentContainerId;
			manager.replace(containerId, selectFragment);
			manager.commit();
		 }
		 else
		 {
			MainMenuFragment mmFragment = new MainMenuFragment();
			FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
			manager.replace(fragmentContainerId, mmFragment);
			manager.commit();
		 }
	 }
	 
	 public final void refreshSettingsFragment()
	 {
		 if (!getSupportFragmentManager().getFragments().isEmpty())
		 {			 
			 Fragment frag = getSupportFragmentManager().getFragments().get(0);
			 // A LanguageSelectFragment is refreshed before the rating check, while a
			 // LanguageListFragment only gets the check. Both act only while the fragment is
			 // visible.
			 if (frag instanceof LanguageSelectFragment)
			 {
				 if (frag != null && frag.isVisible())
				 {
					 ((LanguageSelectFragment)frag).refresh();
					 applyChanges();
				 }
			 }
			 
			 if (frag instanceof LanguageListFragment)
			 {
				 if (frag != null && frag.isVisible())
				 {
					 applyChanges();
				 }
			 }
			 
		 }	
	 }
	 	 
	 private void applyChanges()
	 {
		// The rating dialog appears only when AppUtils.shouldShowRate allows it.
		if (AppUtils.shouldShowRate(this))
		{
			AppUtils.showRateDialog((Context) this);
		}
	 }
}
