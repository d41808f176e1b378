/*
 * Calls the activity's stopPlayback when run, so a stop can be scheduled wherever a Runnable is
 * accepted.
 */
package com.caldetor.base.languagelu;

final class StopPlaybackRunnable implements Runnable {
	
	final GuideItemDetailActivity activity;
	
	StopPlaybackRunnable(GuideItemDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.stopPlayback();
	}
}
