/*
 * Starts the intent built by GuideItemAdapter.createFacebookIntent, using the clicked view's
 * context both to build it and to launch it.
 */
package com.caldetor.base.languagelu;

import android.content.Intent;
import android.view.View;

final class OpenIntentClickListener implements View.OnClickListener {
	final GuideItemAdapter adapter;

	OpenIntentClickListener(GuideItemAdapter adapter2) {
		adapter = adapter2;
	}

	@Override
	public void onClick(View v) {

		Intent intent = GuideItemAdapter.createFacebookIntent(v.getContext());
		v.getContext().startActivity(intent);

	}
}
