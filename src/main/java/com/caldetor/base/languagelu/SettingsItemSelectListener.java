/*
 * Switches SettingsActivity1 between its three settings pages as the spinner selection changes,
 * setting itemLayout before it shows the matching fragment.
 */
package com.caldetor.base.languagelu;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class SettingsItemSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

	SettingsItemSelectListener(final SettingsActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
		// Positions 0, 1 and 2 map to the language, display and about pages, so the spinner
		// entries must stay in that order; any other position changes nothing and is only logged.
		if(position == 0) {
			activity.itemLayout = Layouts.settingsLanguage;
			activity.showLanguageFragment();
			
		} else if(position == 1) {
			activity.itemLayout = Layouts.settingsDisplay;
			activity.showDisplayFragment();
			
		} else if(position == 2) {
			activity.itemLayout = Layouts.settingsAbout;
			activity.showAboutMainFragment();
		}

		Log.d("settingsselectiong", "settings item selected ");
	}

	@Override
	public final void onNothingSelected(final AdapterView<?> adapterView) {
		Log.d("settingsselectionnotselected", "no setting selected");
	}
	
	final SettingsActivity1 activity;
	
}
