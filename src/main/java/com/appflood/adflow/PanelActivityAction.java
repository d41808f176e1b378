/*
 * Starts AFPanelActivity through ActivityLauncher with the new-task flag. The show type and the
 * caller's title bar, orientation and full-screen state are passed as extras.
 */
package com.appflood.adflow;

import android.app.Activity;
import android.content.Intent;

import com.appflood.ActivityLauncher;
import com.appflood.AFPanelActivity;

public final class PanelActivityAction implements ActionCallback {
	private Activity activity;
	private int showType;
	
	@Override
	public void execute() {
		Intent intent = new Intent(activity, AFPanelActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("showType", showType);
		intent.putExtra("titlebar", ActivityLauncher.hasTitlebar(activity));
		intent.putExtra("isPortrait", ActivityLauncher.isPortrait(activity));
		intent.putExtra("isFull", ActivityLauncher.isFull(activity));
		ActivityLauncher.start(activity, intent);
	}
}
