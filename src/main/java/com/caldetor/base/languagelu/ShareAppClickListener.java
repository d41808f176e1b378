/*
 * Sends a click to AppUtils.shareApp, passing the clicked view's context as the context used for
 * sharing.
 */
package com.caldetor.base.languagelu;

import android.view.View;

import com.caldetor.base.languagelu.core.AppUtils;

final class ShareAppClickListener implements View.OnClickListener {

	final GuideItemAdapter adapter;

	ShareAppClickListener(GuideItemAdapter adapter2) {
		adapter = adapter2;
	}

	@Override
	public void onClick(View v) {

		AppUtils.shareApp(v.getContext());

	}

}
