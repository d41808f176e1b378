/*
 * Handles the rate dialog's Later button by adding one to the stored rate attempt counter and
 * closing the dialog, which makes shouldShowRate return false from then on.
 */
package com.caldetor.base.languagelu.core;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.caldetor.base.languagelu.model.AppSetting;

final class RateLaterListener implements View.OnClickListener
{
	private final Context context;
	private final RateDialog rateMessageDialog;
	
	RateLaterListener(Context context, RateDialog rateMessageDialog)
	{
      this.context = context;
      this.rateMessageDialog = rateMessageDialog;
	}
	  
	@Override
	public final void onClick(View v)
	{
		AppSetting setting = LanguageManager.loadSetting(context, "APPSETTING_KEY_RATEAPP_ATTEMPTS");
		// Expects the counter to hold an integer string, which shouldShowRate stores as "0" when
		// it is missing.
		Integer rateAppAttempts = Integer.parseInt(setting.value);
		
		rateAppAttempts = rateAppAttempts + 1;
        LanguageManager.savePreference(context, "APPSETTING_KEY_RATEAPP_ATTEMPTS", rateAppAttempts.toString());
        
        Log.d("TAG", "rate attempt: " + rateAppAttempts);
        this.rateMessageDialog.dismiss();
	  }
}
