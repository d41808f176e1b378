package com.caldetor.base.languagelu;

/**
 * Plays the current item again until the count reaches lastIndex, then resets the count and moves
 * on. For example, with lastIndex 3 the item plays three times.
 */
final class RepeatRunnable implements Runnable {

	final GuideItemDetailActivity activity;
	
	RepeatRunnable(GuideItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		
		if((activity.audioTask != null && activity.dialog != null && activity.dialog.isShowing())) {
			activity.selectedPosition++;
			
			if(activity.selectedPosition < activity.lastIndex) {
				GuideItemDetailActivity.playItemAudio(activity, activity.currentItem);
			}
			else {
				activity.selectedPosition = 0;
				activity.audioTask.updateProgress();
			}
		}
	}
}
