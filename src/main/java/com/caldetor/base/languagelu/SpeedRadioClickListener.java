package com.caldetor.base.languagelu;

import android.view.View;
import android.widget.RadioGroup;

/**
 * Maps the tapped speed radio at position 0, 1 or 2 to a repeat count of 1, 2 or 3. Other
 * positions leave repeatCount unchanged.
 */
final class SpeedRadioClickListener implements View.OnClickListener {
	final GuideItemDetailActivity activity;
	
	SpeedRadioClickListener(GuideItemDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		RadioGroup radioGroup = (RadioGroup)activity.dialogView.findViewById(Ids.speedRadioGroup);
		int index = radioGroup.indexOfChild(view);
		
		switch(index) {
			case(0):
				activity.repeatCount = 1;
				break;
			case(1):
				activity.repeatCount = 2;
				break;
			case(2):
				activity.repeatCount = 3;
				break;
			default:
				break;
		}
	}
}
