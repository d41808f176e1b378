/*
 * Handles the end of a translation: with no task, or a task that failed, it shows the
 * translationFailed toast; otherwise it puts the translated text into the foreign box.
 */
package com.caldetor.base.languagelu;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;

final class TranslationResultRunnable implements Runnable {
	TranslationResultRunnable(TranslateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The task is read from the activity when this runs, so the result shown is from whichever
		// task is stored at that moment.
		if(activity.translationTask == null || !activity.translationTask.isSucceeded()) {
			final String msg = LanguageManager.getString(activity, Strings.translationFailed);
			AppUtils.showToast(activity, msg, Toast.LENGTH_LONG);		
		} else {
			((EditText) activity.findViewById(Ids.foreignText)).setText(activity.translationTask.translatedText);
			// The foreign text actions show only after a successful result.
			activity.findViewById(Ids.foreignActions).setVisibility(View.VISIBLE);
		}
	}

	final TranslateActivity activity;
}
