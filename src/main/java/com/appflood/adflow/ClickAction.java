/*
 * Reports a click through AdConfig.clickUrl. When that URL is empty, the listener is told of
 * failure at once with code -1.
 */
package com.appflood.adflow;

import com.appflood.AdListener;
import com.appflood.net.HttpRequest;
import com.appflood.util.Logger;

public final class ClickAction implements ActionCallback {
	AdListener listener;
	
	@Override
	public void execute() {
		if(Logger.isEmpty(AdConfig.clickUrl)) {
			AdController.reportClickResult(listener, false, -1);
		} else {
			HttpRequest request = new HttpRequest(AdConfig.clickUrl, null);
			// The ClickCallback receives this action so the reply can reach its listener.
			request.callback = new ClickCallback(this);
			request.sendAsync();
		}
	}
}
