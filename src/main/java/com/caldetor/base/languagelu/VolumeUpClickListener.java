/*
 * Raises the music stream volume by one step when tapped and shows the system volume slider
 * through FLAG_SHOW_UI. The stored activity is not used.
 */
package com.caldetor.base.languagelu;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

final class VolumeUpClickListener implements View.OnClickListener {
	
	final GuideItemDetailActivity activity;
	
	VolumeUpClickListener(GuideItemDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		AudioManager audioManager = (AudioManager)view.getContext().getSystemService(Context.AUDIO_SERVICE);
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}
}
