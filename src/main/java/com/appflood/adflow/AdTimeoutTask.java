/*
 * Timer task that, like the refresh task, makes its session request an ad when it fires.
 */
package com.appflood.adflow;

import java.util.TimerTask;

final class AdTimeoutTask extends TimerTask {
	private AdSession session;
	
	AdTimeoutTask(AdSession session) {
		super();
		this.session = session;
	}
	
	@Override
	public void run() {
		session.requestAd();
	}
}
