package com.caldetor.base.languagelu;

import android.view.View;
import android.widget.RadioGroup;

/**
 * Maps the tapped speed radio at position 0, 1 or 2 to a repeat count of 1, 2 or 3. Other
 * positions leave lastIndex unchanged.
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
				activity.lastIndex = 1;
				break;
			case(1):
				activity.lastIndex = 2;
				break;
			case(2):
				activity.lastIndex = 3;
				break;
			default:
				break;
		}
	}
}
