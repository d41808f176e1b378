/*
 * Refreshes the playback dialog with the next item from the activity's audio task, then decides
 * whether to play it, replay through playItemAudio, or stop. It runs only while an audio task
 * exists and the dialog is showing. It fills the title, description, translation and note views
 * and rebinds the dialog buttons. It also tags the next button with the translation id for
 * CopyTextClickListener. Playback state is shared with the activity through playMode, fetchPending
 * and audioNoticeShown.
 */
package com.caldetor.base.languagelu;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.AudioPlayer;
import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.core.LanguagePackDownloader;

import java.io.File;

final class GuideDetailUpdater implements Runnable {
	
	final GuideItemDetailActivity activity;

	GuideDetailUpdater(GuideItemDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
	
		// These checks make a late run do nothing once the dialog has closed or the task has been
		// cleared.
		if(activity.audioTask != null && activity.dialog != null && activity.dialog.isShowing()) {
			// currentItem is stored on the activity because the replay and repeat runnables read
			// it to play the same item again.
			activity.currentItem = activity.audioTask.fetchItem();
		
			TextView titleEntry = ((TextView)activity.dialogView.findViewById(Ids.titleText));
			titleEntry.setText(activity.currentItem.title);
			
			TextView descrEntry = ((TextView)activity.dialogView.findViewById(Ids.descriptionText));
			
			// Both branches set the text so no earlier description lingers. An empty one also
			// hides the view with GONE, so it takes no space.
			if(!AppUtils.isEmptyString(activity.currentItem.description)) {
				descrEntry.setText(activity.currentItem.description);
				descrEntry.setVisibility(View.VISIBLE);
			}
			else {
				descrEntry.setText(activity.currentItem.description);
				descrEntry.setVisibility(View.GONE);				
			}
			
			TextView transEntry = ((TextView)activity.dialogView.findViewById(Ids.translationText));
			transEntry.setText(activity.currentItem.translation.title);
			
			TextView transNoteEntry = ((TextView)activity.dialogView.findViewById(Ids.translationNoteText));
			
			if(!AppUtils.isEmptyString(activity.currentItem.translation.description)) {
				transNoteEntry.setText(activity.currentItem.translation.description);
				transNoteEntry.setVisibility(View.VISIBLE);
			}
			else {
				transNoteEntry.setText(activity.currentItem.translation.description);
				transNoteEntry.setVisibility(View.GONE);				
			}
			
			View cancelButton = activity.dialogView.findViewById(Ids.closeButton);
			cancelButton.setOnClickListener(activity.volumeClickListener);
			
			activity.dialogView.findViewById(Ids.repeatButton).setOnClickListener(activity.stopClickListener);
			
			activity.dialogView.findViewById(Ids.prevButton).setOnClickListener(activity.shareClickListener);
			
			View nextButton = activity.dialogView.findViewById(Ids.nextButton);
			// A fresh tag is made on each run so the copied id always matches the item now
			// displayed.
			GuideItemTag nextTag = new GuideItemTag(activity);
			
			// The next button copies the item whose translation id its tag carries.
			nextTag.itemId = activity.currentItem.translation.id;
			nextButton.setTag(nextTag);
			nextButton.setOnClickListener(activity.copyClickListener);
			
			// Audio is tried only in play mode 0 when no fetch is pending.
			if(activity.playMode == 0 && !activity.fetchPending) {
				// A new player is built for each item, with the activity's replay and progress
				// runnables passed in, and attached to the close button.
				activity.audioPlayer = new AudioPlayer(activity, activity.replayTask, activity.progressTask, LanguageManager.getCurrentLanguage());
				activity.audioPlayer.attachView(cancelButton);
				// When the app's language setting is the item's language, the file is played with
				// the flag true. Otherwise a pack is needed, found by the package prefix plus the
				// current language code, and the file is played with false.
				boolean isSameLanguage = (AppUtils.getLanguageSetting(activity) == activity.currentItem.language);
					
				if(isSameLanguage) {
					activity.audioPlayer.setAudioFile(activity.groupName + File.separator + "audio" + File.separator + activity.currentItem.audioFile, true);
					activity.audioPlayer.play();
				}
				else if(LanguagePackDownloader.isPackageInstalled(activity.getString(Strings.packagePrefix) + LanguageManager.getCurrentLanguage().getCode(), activity) || activity.fetchPending) {
					activity.audioPlayer.setAudioFile(activity.groupName + File.separator + "audio" + File.separator + activity.currentItem.audioFile, false);
					activity.audioPlayer.play();
				}
				else if(!activity.fetchPending){
					String feedbackMessage = LanguageManager.getLocalizedString(activity, Strings.downloadNoticeMessage);
					AppUtils.showToast(activity, feedbackMessage, Toast.LENGTH_LONG);
					activity.fetchPending = true;
				}
			}
			
			// The dialog is shown again until the audio notice has been seen. After that a pending
			// fetch or play mode 1 stops the task and advances the progress.
			if((activity.playMode == 0 && (activity.fetchPending && !activity.audioNoticeShown)) || (activity.playMode == 1 && !activity.audioNoticeShown)) {
				GuideItemDetailActivity.playItemAudio(activity, activity.currentItem);
			}
			else if((activity.fetchPending && activity.audioNoticeShown) || (activity.playMode == 1 && activity.audioNoticeShown)) {
				activity.audioTask.stopTask();
				activity.audioTask.updateProgress();
			}
		}
	}
}
