/*
 * Starts playback as soon as a MediaPlayer finishes preparing, and ignores a null player.
 */
package com.caldetor.base.languagelu;

import android.media.MediaPlayer;

final class MediaStartListener implements MediaPlayer.OnPreparedListener {

	MediaStartListener(final TranslateActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public final void onPrepared(final MediaPlayer mp) {
		if(mp == null) {
			return;
		}

		mp.start();
	}

	final TranslateActivity activity;

}
