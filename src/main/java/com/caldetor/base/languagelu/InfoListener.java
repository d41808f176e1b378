/*
 * A media info listener that handles no events. Returning false tells MediaPlayer the info was not
 * handled.
 */
package com.caldetor.base.languagelu;

import android.media.MediaPlayer;

final class InfoListener implements MediaPlayer.OnInfoListener {
	final GuideItemAdapter adapter;

	InfoListener(GuideItemAdapter adapter2) {
		adapter = adapter2;
	}

	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
		return false;
	}

}
