/*
 * Releases a media player once its playback completes, then clears the adapter's mediaPlayer so
 * the adapter holds no released player.
 */
package com.caldetor.base.languagelu;

import android.media.MediaPlayer;

final class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {
	final GuideItemAdapter adapter;

	ReleaseOnCompletionListener(GuideItemAdapter adapter2) {
		adapter = adapter2;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp != null) {
			mp.release();

			adapter.mediaPlayer = null;
		}

	}
}
