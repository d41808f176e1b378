package com.caldetor.base.languagelu;

import android.widget.Toast;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;

/**
 * Runs when a speech download fails, clearing the remembered input and telling the user.
 */
final class ResetTranslationRunnable implements Runnable {

	ResetTranslationRunnable(TranslateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Cleared so the failed input is not replayed as the last spoken text.
		activity.lastInputText = "";

		final String msg = LanguageManager.getString(activity, Strings.translationStopped);
		AppUtils.showToast(activity, msg, Toast.LENGTH_LONG);		
	}

	final TranslateActivity activity;
}
