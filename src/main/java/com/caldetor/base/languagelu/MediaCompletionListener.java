package com.caldetor.base.languagelu;

import android.media.MediaPlayer;

/**
 * Frees the media player after playback ends and has the activity set up a new one.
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
        // initMediaPlayer must follow.
        mp.stop();
        mp.reset();
        mp.release();
        
        activity.initMediaPlayer();
	}

	final TranslateActivity activity;

}
