/*
 * Rate-the-app prompt with no behaviour of its own. AppDialog builds its layout from the two flags
 * passed through.
 */
package com.caldetor.base.languagelu.core;

import android.content.Context;

import com.caldetor.base.languagelu.util.AppDialog;

/**
 * The rate-the-app prompt.
 */
public final class RateDialog extends AppDialog {

	public RateDialog(Context context, boolean singleButton, boolean showProgress) {
		super(context, singleButton, showProgress);
	}
}
