/*
 * Timer task that makes its session request an ad when it runs.
 */
package com.appflood.adflow;

import java.util.TimerTask;

final class AdRefreshTask extends TimerTask {
	private AdSession session;
	
	AdRefreshTask(AdSession session) {
		this.session = session;
	}
	
	@Override
	public void run() {
		session.requestAd();
	}
}
