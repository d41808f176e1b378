/*
 * Shows the localized errorMessage text as a long toast on TranslateActivity each time it runs;
 * the string is looked up at run time, not at construction.
 */
package com.caldetor.base.languagelu;

import android.widget.Toast;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;

final class ShowMessageRunnable implements Runnable {

	ShowMessageRunnable(TranslateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final String msg = LanguageManager.getString(activity, Strings.errorMessage);
		AppUtils.showToast(activity, msg, Toast.LENGTH_LONG);	
	}

	final TranslateActivity activity;
}
