package com.appflood.adflow;

final class AdLoadTask implements ActionCallback {
	private AdSession session;
	
	AdLoadTask(AdSession session) {
		this.session = session;
	}
	
	@Override
	public void execute() {
		AdSession s = session;
		AdManager.getInstance().loadAds(s.adType, new AdResponseHandler(s));
	}
}
