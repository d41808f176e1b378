/*
 * Handles the rate dialog's OK button by closing the dialog, storing the rated flag as true so
 * shouldShowRate stops prompting, and opening the store page.
 */
package com.caldetor.base.languagelu.core;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.caldetor.base.languagelu.BaseActivity;

final class RateOkListener implements View.OnClickListener
{
	  private final RateDialog dialog;
	  private final Context context;
	  
	  RateOkListener(RateDialog dialog, Context context)
	  {
	    this.dialog = dialog;
	    this.context = context;
	  }
	  
	  @Override
	  public final void onClick(View v)
	  {
	    this.dialog.dismiss();
	    
	    try
	    {
	    	LanguageManager.savePreference(context, "APPSETTING_KEY_ISRATED", Boolean.TRUE.toString());
	    	// The cast requires the context to be a BaseActivity; if it is not, the failure is
	    	// caught and only logged.
	    	AppUtils.openAppStore((BaseActivity)this.context);
	    	Thread.sleep(1500);
	    	
 	        Log.d ("TAG", "ok rate app clicked");
	    } 
	    catch (Exception e)
	    {
	      Log.e ("TAG", "ok rate app error ");
	    }
	  }
}
