/*
 * Runs as the player's progress callback. While the dialog is showing it raises the auto-play
 * notice toast, then it asks the audio task to update its progress whenever a task exists.
 */
package com.caldetor.base.languagelu;

import android.widget.Toast;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;

final class ProgressTickRunnable implements Runnable {
	
	final GuideItemDetailActivity activity;
	
	ProgressTickRunnable(GuideItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		
		// autoPlayNoticeShown makes the notice show once; the dialog setup clears it again.
		if(!activity.autoPlayNoticeShown && activity.audioTask != null && activity.dialog != null && activity.dialog.isShowing()) {
			String feedbackMessage = LanguageManager.getLocalizedString(activity.activityContext, Strings.autoPlayNotice);
			AppUtils.showToast((BaseActivity)activity.activityContext, feedbackMessage, Toast.LENGTH_LONG);
			activity.autoPlayNoticeShown = true;
		}
		
		// This step does not check the dialog, so progress still advances after the dialog closes
		// as long as a task is set.
		if(activity.audioTask != null) {
			activity.audioTask.updateProgress();
		}
	}
}
