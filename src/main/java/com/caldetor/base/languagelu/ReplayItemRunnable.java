/*
 * Plays the activity's current item again, but only while an audio task exists and the dialog is
 * still showing, so a late callback after closing does nothing.
 */
package com.caldetor.base.languagelu;

final class ReplayItemRunnable implements Runnable {
	
	final GuideItemDetailActivity activity;
	
	ReplayItemRunnable(GuideItemDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if((activity.audioTask != null && activity.dialog != null && activity.dialog.isShowing())) {
			GuideItemDetailActivity.playItemAudio(activity, activity.currentItem);
		}
	}
}
