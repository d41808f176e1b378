/*
 * Replaces the current dialog with the reload dialog and starts the audio task again.
 */
package com.caldetor.base.languagelu;

import android.view.View;

final class ReloadDialogClickListener implements View.OnClickListener {
	final GuideItemDetailActivity activity;
	
	ReloadDialogClickListener(GuideItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// dialog must be non-null here. It is dismissed before being replaced so the old window
		// does not stay on screen.
		activity.dialog.dismiss();
		activity.dialog = GuideItemDetailActivity.createDialog(activity, Layouts.reloadDialog);
		activity.dialog.show();
		GuideItemDetailActivity.startAudioTask(activity);
	}
}
