package com.caldetor.base.languagelu;

import android.view.View;
import android.widget.RadioGroup;

/**
 * Sets playMode from the mode radio position. Only positions 0 and 1 change it, so the third
 * radio leaves it as it was.
 */
final class ModeRadioClickListener implements View.OnClickListener {
	final GuideItemDetailActivity activity;
	
	ModeRadioClickListener(GuideItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		RadioGroup radioGroup = (RadioGroup)activity.dialogView.findViewById(Ids.modeRadioGroup);
		int index = radioGroup.indexOfChild(view);
		
		switch(index) {
			case(0):
				activity.playMode = 0;
				break;
			case(1):
				activity.playMode = 1;
				break;
		}
	}
}
