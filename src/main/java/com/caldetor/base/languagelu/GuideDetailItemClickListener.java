/*
 * Receives item clicks from a list on the guide detail screen and ignores them; the stored
 * activity is never read.
 */
package com.caldetor.base.languagelu;

import android.view.View;
import android.widget.AdapterView;

final class GuideDetailItemClickListener implements AdapterView.OnItemClickListener {
	
	final GuideItemDetailActivity activity;
	
	GuideDetailItemClickListener(GuideItemDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
	}

}
