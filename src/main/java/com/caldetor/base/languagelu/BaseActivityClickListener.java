/*
 * Sends a click to BaseActivity.handlePageClick along with the activity's currentPage value at the
 * moment of the click.
 */
package com.caldetor.base.languagelu;

import android.view.View;

final class BaseActivityClickListener implements View.OnClickListener {

	final BaseActivity activity;

	BaseActivityClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		BaseActivity.handlePageClick(this.activity, this.activity.currentPage);

	}
}
