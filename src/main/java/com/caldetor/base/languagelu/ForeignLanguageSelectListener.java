/*
 * Keeps TranslateActivity.targetLanguage in step with the foreign language spinner: each selection
 * stores the chosen LanguageItem, which ForeignSpeakClickListener and TranslateClickListener later
 * read to get a locale. When nothing is selected the listener only logs, so the last chosen
 * language stays in place.
 */
package com.caldetor.base.languagelu;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.caldetor.base.languagelu.model.LanguageItem;

final class ForeignLanguageSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

	ForeignLanguageSelectListener(final TranslateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
		// The spinner adapter must hold LanguageItem objects, or this cast fails.
		final LanguageItem selected = (LanguageItem) adapterView.getAdapter().getItem(position);

		activity.targetLanguage = selected;

		Log.d("foreignlangselected", "foreign language selected");
	}

	@Override
	public final void onNothingSelected(final AdapterView<?> adapterView) {
		Log.d("noforeignlangselected", "foreign no language selected");
	}

	final TranslateActivity activity;
}
