/*
 * Opens GuideItemDetailActivity for the tapped category, passing the view's tag as the string
 * extra "categorygroupid".
 */
package com.caldetor.base.languagelu;

import android.content.Intent;
import android.view.View;

import com.caldetor.base.languagelu.core.AppUtils;

final class GuideCategoryClickListener implements View.OnClickListener {
	
	final GuideCategoryActivity activity;
	
	GuideCategoryClickListener(GuideCategoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// Any tag type works through toString, but a view without a tag throws a
		// NullPointerException here.
		String tag = view.getTag().toString();
		Intent intent = AppUtils.createExtendedIntent(view.getContext(), GuideItemDetailActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP reuses a detail activity already in the task and clears the
		// activities above it instead of stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("categorygroupid", tag);
		activity.startActivity(intent);		
	}

}
