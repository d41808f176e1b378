package com.caldetor.base.languagelu;

import android.widget.EditText;
import android.widget.Toast;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;

/**
 * Runs when a translation task finishes and shows the result or a failure message.
 */
final class TranslationResultRunnable implements Runnable {
	TranslationResultRunnable(TranslateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A missing or unsuccessful task is treated the same as a failed translation.
		if(activity.ttsTaskAlt == null || !activity.ttsTaskAlt.isSucceeded()) {
			final String msg = LanguageManager.getString(activity, Strings.translationFailed);
			AppUtils.showToast(activity, msg, Toast.LENGTH_LONG);		
		} else {
			((EditText) activity.findViewById(Ids.foreignText)).setText(activity.ttsTaskAlt.translatedText);
			// 0 is View.VISIBLE, revealing the foreign text actions only after a successful
			// result.
			activity.findViewById(Ids.foreignActions).setVisibility(0);
		}
	}

	final TranslateActivity activity;
}
