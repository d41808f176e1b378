/*
 * Raises the music stream volume one step per click and shows the system volume panel.
 * TranslateActivity's player plays on this music stream.
 */
package com.caldetor.base.languagelu;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

final class VolumeClickListener implements View.OnClickListener {
	final GuideItemAdapter adapter;

	VolumeClickListener(GuideItemAdapter adapter2) {
		adapter = adapter2;
	}

	@Override
	public void onClick(View v) {

		AudioManager audioManager = (AudioManager) v.getContext().getSystemService(Context.AUDIO_SERVICE);
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

	}
}
