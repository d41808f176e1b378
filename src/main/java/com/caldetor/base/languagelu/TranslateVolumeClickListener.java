/*
 * Raises the media stream volume by one step when tapped and shows the system volume bar; the
 * AudioManager comes from the tapped view's own context.
 */
package com.caldetor.base.languagelu;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

final class TranslateVolumeClickListener implements android.view.View.OnClickListener {

	TranslateVolumeClickListener(final TranslateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		final AudioManager mgr = (AudioManager) view.getContext().getSystemService(Context.AUDIO_SERVICE);
		mgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI);		
	}

	final TranslateActivity activity;
}
