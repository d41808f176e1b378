/*
 * Shows an interstitial. A portrait activity starts AFInterstitialActivity with a full-screen
 * flag. Other orientations use AdConfig's full-screen display, but only when the controller is
 * initialized and an activity is set.
 */
package com.appflood.adflow;

import android.app.Activity;
import android.content.Intent;

import com.appflood.ActivityLauncher;
import com.appflood.AFInterstitialActivity;
import com.appflood.util.Logger;

public final class InterstitialAction implements ActionCallback {
	private Activity activity;
	private AdController controller;
	
	@Override
	public void execute() {
		if (ActivityLauncher.isPortrait(activity)) {
			Intent intent = new Intent(activity, AFInterstitialActivity.class);
			intent.putExtra("isFull", ActivityLauncher.isFull(activity));
			activity.startActivity(intent);
		} else {
			// These checks guard only the full-screen path; each failed check just logs a message.
			if (!controller.initialized) {
				Logger.log("AppFlood not initialized");
			} else if (activity == null) {
				Logger.log("activity is null");
			} else {
				Logger.log("show FUllscreen");
				AdConfig.showFullscreen(activity, new FullscreenHandler(activity));
			}
		}
	}
}
