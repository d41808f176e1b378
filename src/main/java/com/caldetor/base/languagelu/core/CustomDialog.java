package com.caldetor.base.languagelu.core;

import android.content.Context;

import com.caldetor.base.languagelu.util.AppDialog;

/**
 * The language-pack prompt and the download progress dialog.
 */
public final class CustomDialog extends AppDialog {

	/**
	 * singleButton and showProgress go to AppDialog unchanged; this class adds nothing.
	 */
	public CustomDialog(Context context, boolean singleButton, boolean showProgress) {
		super(context, singleButton, showProgress);
	}
}
