/*
 * Starts playback as soon as an asynchronous prepare completes, which is the earliest point at
 * which start is allowed.
 */
package com.caldetor.base.languagelu;

import android.media.MediaPlayer;

final class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {
	final GuideItemAdapter adapter;

	StartOnPreparedListener(GuideItemAdapter adapter2) {
		adapter = adapter2;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mp != null) {
			mp.start();
		}

	}

}
