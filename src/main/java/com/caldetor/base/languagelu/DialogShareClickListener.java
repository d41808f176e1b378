package com.caldetor.base.languagelu;

import android.view.View;

import com.caldetor.base.languagelu.core.AppUtils;

final class DialogShareClickListener  implements View.OnClickListener {
	final GuideItemDetailActivity activity;
	
	DialogShareClickListener(GuideItemDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// Opens the app's share flow with the tapped view's context. The stored activity is not
		// read.
		AppUtils.shareApp(view.getContext()); 
	}
}
