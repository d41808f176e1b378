package com.caldetor.base.languagelu;

import android.widget.Toast;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;

/**
 * Runs when a translation is stopped, clearing the remembered input and telling the user.
 */
final class ResetTranslationRunnable implements Runnable {

	ResetTranslationRunnable(TranslateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Cleared so the stopped input is not kept as the last translated text.
		activity.lastInputText = "";

		final String msg = LanguageManager.getString(activity, Strings.translationStopped);
		AppUtils.showToast(activity, msg, Toast.LENGTH_LONG);		
	}

	final TranslateActivity activity;
}
