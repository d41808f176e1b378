/*
 * Runs after a speech download. If ttsTask is missing or did not succeed, it shows the
 * speechFailed message as a long toast; otherwise it plays the downloaded audio through the
 * activity.
 */
package com.caldetor.base.languagelu;

import android.widget.Toast;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;

final class PlaybackRunnable implements Runnable {

	PlaybackRunnable(TranslateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if(activity.ttsTask == null || !activity.ttsTask.isSucceeded()) {
			final String msg = LanguageManager.getString(activity, Strings.speechFailed);
			AppUtils.showToast(activity, msg, Toast.LENGTH_LONG);			
		} else {
			activity.playTranslatedAudio();
		}
	}

	final TranslateActivity activity;
}
