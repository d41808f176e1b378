package com.caldetor.base.languagelu;

/**
 * Plays the current item again until playCount reaches repeatCount, then resets the count and
 * moves on. For example, with repeatCount 3 the item plays three times.
 */
final class RepeatRunnable implements Runnable {

	final GuideItemDetailActivity activity;
	
	RepeatRunnable(GuideItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		
		if((activity.audioTask != null && activity.dialog != null && activity.dialog.isShowing())) {
			activity.playCount++;
			
			if(activity.playCount < activity.repeatCount) {
				GuideItemDetailActivity.playItemAudio(activity, activity.currentItem);
			}
			else {
				activity.playCount = 0;
				activity.audioTask.updateProgress();
			}
		}
	}
}
