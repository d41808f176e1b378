/*
 * Tells a session's data listener of failure if a request is still pending, then clears pending so
 * the failure is reported only once.
 */
package com.appflood.adflow;

final class FallbackRunnable implements Runnable {
	private AdSession session;

	FallbackRunnable(AdSession session) {
		this.session = session;
	}

	@Override
	public void run() {
		try {
			if (session.dataListener != null && session.pending) {
				session.dataListener.onStateChanged(false);
				session.pending = false;
			}
		} catch (Throwable t) {
		}
	}
}
