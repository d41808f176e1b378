/*
 * Hands settings-row taps to the fragment's context, which has to implement
 * OnLanguageSelectedListener. The row id argument is ignored.
 */
package com.caldetor.base.languagelu;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards the tapped row position as the settings item chosen; any position past 2 is reported as 3.
 */
final class SettingsMenuClickListener implements android.widget.AdapterView.OnItemClickListener {

	SettingsMenuClickListener(final SettingsMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Any other position, a negative one included, falls to the last branch, so row 5 is
		// reported as 3.
		if(position == 0) {
			 ((OnLanguageSelectedListener) fragment.context).onLanguageSelected(0);	
		} else if(position == 1) {
			((OnLanguageSelectedListener) fragment.context).onLanguageSelected(1);
		} else if(position == 2) {
			((OnLanguageSelectedListener) fragment.context).onLanguageSelected(2);
		} else {
			((OnLanguageSelectedListener) fragment.context).onLanguageSelected(3);	
		}
		
	}
	
	/**
	 * The context is read on each tap. A context that is not a listener throws ClassCastException.
	 */
	final SettingsMenuFragment fragment;
	
}
