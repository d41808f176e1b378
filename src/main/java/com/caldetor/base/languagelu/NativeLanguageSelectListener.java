/*
 * Keeps TranslateActivity.sourceLanguage in step with the native language spinner: each selection
 * stores the chosen LanguageItem, which NativeSpeakClickListener and TranslateClickListener later
 * read to get a locale. When nothing is selected the listener only logs, so the last chosen
 * language stays in place.
 */
package com.caldetor.base.languagelu;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.caldetor.base.languagelu.model.LanguageItem;

final class NativeLanguageSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

	NativeLanguageSelectListener(final TranslateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
		// The spinner adapter must hold LanguageItem objects, or this cast fails.
		final LanguageItem selected = (LanguageItem) adapterView.getAdapter().getItem(position);

		activity.sourceLanguage = selected;

		Log.d("nativelangselected", "native language selected ");
	}

	@Override
	public final void onNothingSelected(final AdapterView<?> adapterView) {
		Log.d("nativenolangselected", "no native language selected");
	}

	final TranslateActivity activity;
}
