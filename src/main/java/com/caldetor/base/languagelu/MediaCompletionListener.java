package com.caldetor.base.languagelu;

import android.media.MediaPlayer;

/**
 * Frees the media player after playback ends and has the activity drop its reference to it.
 */
final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

	MediaCompletionListener(TranslateActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public final void onCompletion(final MediaPlayer mp) {
        if(mp == null) {
        	return;
        }
        
        // Stop, reset and release run in this order; a released player cannot be used again, so
        // the activity's reference is cleared after it.
        mp.stop();
        mp.reset();
        mp.release();
        
        TranslateActivity.clearMediaPlayer(activity);
	}

	final TranslateActivity activity;

}
