package com.caldetor.base.languagelu;

import android.content.DialogInterface;
import android.view.View;

/**
 * Stops playback when the view is tapped or the dialog is cancelled with Back.
 */
final class StopPlaybackClickListener implements View.OnClickListener, DialogInterface.OnCancelListener {
	
	final GuideItemDetailActivity activity;
	
	StopPlaybackClickListener(GuideItemDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.stopPlayback();
	}

	/**
	 * As a cancel listener it stops playback when the dialog is cancelled, not only on a tap.
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.stopPlayback();
	}
}
