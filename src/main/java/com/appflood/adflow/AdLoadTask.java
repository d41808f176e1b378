/*
 * Asks the ad manager to load ads for the session's ad type, and sends the reply to an
 * AdResponseHandler bound to that session.
 */
package com.appflood.adflow;

final class AdLoadTask implements ActionCallback {
	private AdSession session;
	
	AdLoadTask(AdSession session) {
		this.session = session;
	}
	
	@Override
	public void execute() {
		AdManager.getInstance().loadAds(session.adType, new AdResponseHandler(session));
	}
}
