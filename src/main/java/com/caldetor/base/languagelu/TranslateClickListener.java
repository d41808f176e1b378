/*
 * Starts translating the native box's text when tapped, and ignores blank input. Otherwise it
 * clears the foreign box and lastInputText, cancels any running task, hides the keyboard, shows a
 * short toast and starts a new DownloadTask from the source locale to the target locale. If any of
 * these setup steps throws, the translationFailed toast is shown instead.
 */
package com.caldetor.base.languagelu;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.DownloadTask;
import com.caldetor.base.languagelu.core.LanguageManager;

final class TranslateClickListener implements android.view.View.OnClickListener {

	TranslateClickListener(final TranslateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		final String textToTranslate = ((EditText) activity.findViewById(Ids.nativeText)).getText().toString();

		if(AppUtils.isEmptyString(textToTranslate)  || AppUtils.isEmptyString(textToTranslate.trim())) {
			return;
		}

		try {
			((EditText) activity.findViewById(Ids.foreignText)).setText("");			
			activity.lastInputText = "";
			
			// The earlier task is cancelled before a new one is stored in translationTask, so only the
			// newest result is shown.
			if (activity.translationTask != null) {
				activity.translationTask.cancel();
			}

			TranslateActivity.hideKeyboard(activity);
			
			// Focus moves to a separate holder view so that neither text box keeps focus once the
			// keyboard is hidden.
			activity.findViewById(Ids.focusHolder).requestFocus();
			
			final String msg = LanguageManager.getString(activity, Strings.translating);
			AppUtils.showToast(activity, msg, Toast.LENGTH_SHORT);	
				
			// The failure runnable runs when the translation fails and the result runnable when
			// it succeeds.
			activity.translationTask  = new DownloadTask(activity, textToTranslate, TranslateActivity.getLocale(activity.sourceLanguage.language), TranslateActivity.getLocale(activity.targetLanguage.language),
					activity.createFailureRunnable(), activity.createResultRunnable());
			// The task is stored before start is called, so a callback that reads
			// activity.translationTask finds this task.
			activity.translationTask.start();
		} catch(Exception e) {
			final String msg = LanguageManager.getString(activity, Strings.translationFailed);
			AppUtils.showToast(activity, msg, Toast.LENGTH_LONG);				
		}
 	}
	
	final TranslateActivity activity;
}
