/*
 * Maps the String tag of a home-screen button to the screen it starts. Tags are matched ignoring
 * case. A tag that matches none of the branches falls through to the default intent, the guide
 * category screen, which then starts without the fragment extra.
 */
package com.caldetor.base.languagelu;

import android.content.Intent;
import android.view.View;

import com.caldetor.base.languagelu.core.AppUtils;

final class HomeNavigationClickListener implements View.OnClickListener {

	final HomeActivity activity;

	HomeNavigationClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String section = (String) v.getTag();

		Intent intent = new Intent(v.getContext(), GuideCategoryActivity.class);
		// CLEAR_TOP reuses an instance already in the task by finishing the activities above it,
		// instead of stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Until AppUtils.isStarted is set, only exit does anything. Every other tag shows the
		// intro message, and the cast requires the view's context to be a BaseActivity.
		if (!AppUtils.isStarted) {
			if (section.equalsIgnoreCase("exit")) {
				// ACTION_MAIN with CATEGORY_HOME opens the launcher, which moves the app to the
				// background without finishing it.
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(startMain);
			} else {
				AppUtils.showIntroMessage((BaseActivity) v.getContext());
			}

			return;
		}

		if (section.equalsIgnoreCase("guide")) {
			intent.putExtra("fragmentname", "guide");
		}

		else if (section.equalsIgnoreCase("about")) {
			intent = new Intent(v.getContext(), AboutActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (section.equalsIgnoreCase("settings")) {
			intent = new Intent(v.getContext(), SettingsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (section.equalsIgnoreCase("quiz")) {
			intent = new Intent(v.getContext(), QuizActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (section.equalsIgnoreCase("translate")) {
			intent = new Intent(v.getContext(), TranslateActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (section.equalsIgnoreCase("map")) {
			intent = new Intent(v.getContext(), TranslateActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (section.equalsIgnoreCase("exit")) {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		activity.startActivity(intent);
	}
}
