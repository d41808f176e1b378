/*
 * Speaks the foreign box's text in the target language. It sets targetLocale from targetLanguage,
 * records the speech file name, and passes nonblank text to
 * TranslateActivity.downloadAndPlaySpeech.
 */
package com.caldetor.base.languagelu;

import android.view.View;
import android.widget.EditText;

import com.caldetor.base.languagelu.core.AppUtils;

final class ForeignSpeakClickListener implements android.view.View.OnClickListener {
	ForeignSpeakClickListener(final TranslateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		final String textToTranslate = ((EditText) activity.findViewById(Ids.foreignText)).getText().toString();

		activity.targetLocale = TranslateActivity.getLocale(activity.targetLanguage.language);
		TranslateActivity.translatedFileName = "foreign_language_lu_tts.mp3";

		// Empty or whitespace-only text, such as "  ", stops here, but the locale and file name
		// above are already set.
		if(AppUtils.isEmptyString(textToTranslate)  || AppUtils.isEmptyString(textToTranslate.trim())) {
			return;
		}

		TranslateActivity.downloadAndPlaySpeech(activity, activity.targetLocale, textToTranslate, "foreign_language_lu_tts.mp3");
	}

	final TranslateActivity activity;
}
