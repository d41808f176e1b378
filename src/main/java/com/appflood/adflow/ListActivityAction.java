/*
 * Starts AFListActivity through ActivityLauncher. The caller's full-screen and orientation state
 * and the requested show type are passed as extras.
 */
package com.appflood.adflow;

import android.app.Activity;
import android.content.Intent;

import com.appflood.ActivityLauncher;
import com.appflood.AFListActivity;

public final class ListActivityAction implements ActionCallback {
	private Activity activity;
	private int showType;
	
	@Override
	public void execute() {
		Intent intent = new Intent(activity, AFListActivity.class);
		intent.putExtra("isFull", ActivityLauncher.isFull(activity));
		intent.putExtra("isPortrait", ActivityLauncher.isPortrait(activity));
		intent.putExtra("showType", showType);
		ActivityLauncher.start(activity, intent);
	}
}
