/*
 * Builds and shows the playback setup dialog when its button is tapped. It resets the activity's
 * per-session fields, inflates the layout through createDialog, fills the titles and radio labels
 * with localized text and attaches the activity's shared listeners. Those listeners later read and
 * change the same activity fields, such as playMode, repeatCount and playCount, so this method
 * sets the starting state of a session. Any exception during setup is swallowed, so a failure
 * leaves the dialog unshown without notice.
 */
package com.caldetor.base.languagelu;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldetor.base.languagelu.core.LanguageManager;

final class DialogSetupClickListener implements View.OnClickListener {
	final GuideItemDetailActivity activity;
	
	DialogSetupClickListener(GuideItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		
		try {
			// The play count, pending-fetch flag and notice flag are reset before each new session,
			// so the notices and the repeat count start fresh.
			activity.playCount = 0;
			activity.fetchPending = false;
			activity.autoPlayNoticeShown = false;
			
			// Lookups below go through activity.dialogView. If it does not hold this layout's
			// views, findViewById returns null and the setText calls throw into the catch below.
			activity.dialog = GuideItemDetailActivity.createDialog(activity, Layouts.dialogSetup);
			
			String title = LanguageManager.getLocalizedString(activity.activityContext, Strings.dialogTitle);
			String subtitle = LanguageManager.getLocalizedString(activity.activityContext, Strings.dialogSubtitle);
			String playName = LanguageManager.getLocalizedString(activity.activityContext, Strings.speedOneLabel);
			String pronounceName = LanguageManager.getLocalizedString(activity.activityContext, Strings.speedTwoLabel);
			String modeHeading = LanguageManager.getLocalizedString(activity.activityContext, Strings.modeHeading);
			
			// The repeat button gets stopClickListener, the same listener GuideDetailUpdater binds
			// to it on each refresh.
			activity.dialogView.findViewById(Ids.playButton).setOnClickListener(activity.playClickListener);
			activity.dialogView.findViewById(Ids.repeatButton).setOnClickListener(activity.stopClickListener);
			
			TextView dialogTitle = (TextView)activity.dialogView.findViewById(Ids.dialogTitleView);
			dialogTitle.setText(title);
			
			TextView dialogSubtitle = (TextView)activity.dialogView.findViewById(Ids.dialogSubtitleView);
			dialogSubtitle.setText(subtitle);
			
			
			// Both speed radios share one listener instance, so that listener must tell them apart
			// by the tapped view.
			RadioButton speedOne = (RadioButton)activity.dialogView.findViewById(Ids.speedOneRadio);
			speedOne.setText(playName);
			speedOne.setOnClickListener(activity.modeClickListener);
			
			RadioButton speedTwo = (RadioButton)activity.dialogView.findViewById(Ids.speedTwoRadio);
			speedTwo.setText(pronounceName);
			speedTwo.setOnClickListener(activity.modeClickListener);
			
			TextView modeHeadingView = (TextView)activity.dialogView.findViewById(Ids.modeHeadingView);
			modeHeadingView.setText(modeHeading);

			// The three count radios are labelled with the literal digits 1 to 3 rather than
			// localized text, and all share repeatCountClickListener.
			RadioButton modeOne = (RadioButton)activity.dialogView.findViewById(Ids.modeOneRadio);
			modeOne.setText("1");
			modeOne.setOnClickListener(activity.repeatCountClickListener);
			
			RadioButton modeTwo = (RadioButton)activity.dialogView.findViewById(Ids.modeTwoRadio);
			modeTwo.setText("2");
			modeTwo.setOnClickListener(activity.repeatCountClickListener);
			
			RadioButton modeThree = (RadioButton)activity.dialogView.findViewById(Ids.modeThreeRadio);
			modeThree.setText("3");
			modeThree.setOnClickListener(activity.repeatCountClickListener);
			
			// show() comes last, so the dialog appears only after every label and listener is set.
			// An exception above skips it.
			activity.dialog.show();
		}
		catch(Exception e) {
			// errors while building the dialog are ignored
		}		
		
	}
}
