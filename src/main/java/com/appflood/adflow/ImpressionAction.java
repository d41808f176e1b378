/*
 * Reports an impression by putting impressionId in place of {1} in AdConfig.impressionUrl. With no
 * URL, the listener gets failure code -5.
 */
package com.appflood.adflow;

import com.appflood.AdListener;
import com.appflood.net.HttpRequest;
import com.appflood.util.Logger;

public final class ImpressionAction implements ActionCallback {
	AdListener listener;
	private int impressionId;
	
	@Override
	public void execute() {
		if(Logger.isEmpty(AdConfig.impressionUrl)) {
			AdController.reportImpressionResult(listener, false, -5);
		} else  {
			// Every occurrence is replaced; for example, id 42 turns ".../{1}" into ".../42".
			String url = AdConfig.impressionUrl.replace("{1}", Integer.toString(impressionId));
			HttpRequest request = new HttpRequest(url, null);
			request.callback = new ImpressionCallback(this);
			request.sendAsync();
		}
	}
}
