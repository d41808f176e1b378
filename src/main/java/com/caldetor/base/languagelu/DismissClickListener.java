/*
 * Closes the AppDialog passed to the constructor whenever the view this listener is set on is
 * clicked, whatever that view is.
 */
package com.caldetor.base.languagelu;

import android.view.View;

import com.caldetor.base.languagelu.util.AppDialog;

final class DismissClickListener implements android.view.View.OnClickListener {

	DismissClickListener(final TranslateActivity activity, AppDialog dlg) {
		this.activity = activity;

		dialog = dlg;
	}

	@Override
	public final void onClick(final View view) {
		dialog.dismiss();
	}

	final TranslateActivity activity;
	private final AppDialog dialog;

}
