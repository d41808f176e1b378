package com.caldetor.base.languagelu;

import android.view.View;

/**
 * Plays the audio for the row whose position is stored in the view tag.
 */
final class TagClickListener implements View.OnClickListener {

	final GuideItemAdapter adapter;

	TagClickListener(GuideItemAdapter adapter2) {
		adapter = adapter2;
	}

	@Override
	public void onClick(View v) {
		ItemTag tag = (ItemTag) v.getTag();
		this.adapter.playAudio(tag, adapter.activity);

	}

}
