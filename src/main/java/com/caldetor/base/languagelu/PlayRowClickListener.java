package com.caldetor.base.languagelu;

import android.view.View;

/**
 * Plays the audio for the row whose item id is stored in the view tag.
 */
final class PlayRowClickListener implements View.OnClickListener {

	final GuideItemAdapter adapter;

	PlayRowClickListener(GuideItemAdapter adapter2) {
		adapter = adapter2;
	}

	@Override
	public void onClick(View v) {
		// The row's tag must be an ItemTag; any other tag throws ClassCastException.
		ItemTag tag = (ItemTag) v.getTag();
		this.adapter.playAudio(tag, adapter.activity);

	}

}
