/*
 * Clears one of the two text boxes on TranslateActivity when a clear button is tapped: the native
 * clear button empties the native box, and any other view this listener is set on empties the
 * foreign box.
 */
package com.caldetor.base.languagelu;

import android.view.View;
import android.widget.EditText;

final class ClearTextClickListener implements android.view.View.OnClickListener {

	ClearTextClickListener(final TranslateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		EditText editText = null;

		if(view.getId() == Ids.clearNativeButton) {
			editText = (EditText) this.activity.findViewById(Ids.nativeText);
			this.activity.lastInputText = "";
		} else {
			editText = (EditText) this.activity.findViewById(Ids.foreignText);
		}

		editText.setText("");
	}

	final TranslateActivity activity;

}
