/*
 * Timer task that releases AdConfig's wake lock, then reconnects, and logs any failure.
 */
package com.appflood.adflow;

import com.appflood.util.Logger;

import java.util.TimerTask;

final class ReconnectTask extends TimerTask {
	@Override
	public void run() {
		try {
			// If release throws, connect is skipped as well.
			AdConfig.wakeLock.release();
			AdConfig.connect();
		} catch (Throwable t) {
			Logger.logError(t, "error in reconnect");
		}
	}
}
