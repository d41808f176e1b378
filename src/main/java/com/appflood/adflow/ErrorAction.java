/*
 * Sends an error report to AdConfig.errorUrl. When that URL is empty, the listener is notified of
 * failure with no data.
 */
package com.appflood.adflow;

import com.appflood.AdListener;
import com.appflood.net.HttpRequest;
import com.appflood.util.Logger;

public final class ErrorAction implements ActionCallback {
	AdListener listener;
	
	@Override
	public void execute() {
		if(Logger.isEmpty(AdConfig.errorUrl)) {
			AdController.notifyListener(listener, false, null);
		} else {
			HttpRequest request = new HttpRequest(AdConfig.errorUrl, null);
			request.callback = new ErrorCallback(this);
			request.sendAsync();
		}
	}
}
