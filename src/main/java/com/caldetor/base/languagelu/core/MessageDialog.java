package com.caldetor.base.languagelu.core;

import android.content.Context;

import com.caldetor.base.languagelu.util.AppDialog;

/**
 * A notice with one button (TranslateActivity's data-use notice).
 */
public final class MessageDialog extends AppDialog {

	/**
	 * Arguments go to AppDialog as given; the one-button form comes from singleButton.
	 */
	public MessageDialog(Context context, boolean singleButton, boolean showProgress) {
		super(context, singleButton, showProgress);
	}
}
