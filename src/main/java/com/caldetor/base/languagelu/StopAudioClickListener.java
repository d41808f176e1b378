/*
 * Click listener that stops and releases whatever audio the given adapter is playing, through its
 * stopMediaPlayer.
 */
package com.caldetor.base.languagelu;

import android.view.View;
import android.view.View.OnClickListener;

final class StopAudioClickListener implements OnClickListener {

	final GuideItemAdapter adapter;
	 
    StopAudioClickListener(GuideItemAdapter currentAdapter){
    	this.adapter = currentAdapter;
    }

	@Override
	public void onClick(View v) {
		adapter.stopMediaPlayer();
	}
}
