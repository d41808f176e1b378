package com.caldetor.base.languagelu;

import android.view.View;

/**
 * Stops playback when the view is tapped.
 */
final class GuideActionClickListener implements View.OnClickListener {
	
	final GuideItemDetailActivity activity;
	
	GuideActionClickListener(GuideItemDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.stopPlayback();
	}
}
