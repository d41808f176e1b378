/*
 * Runs up to three preload steps, chosen by bits in flags: 4 sends one request per cached ad, 2
 * preloads through the controller, and 8 loads one ad of the given type.
 */
package com.appflood.adflow;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import com.appflood.AdListener;
import com.appflood.net.HttpRequest;
import com.appflood.util.Logger;

public final class PreloadAction implements ActionCallback {
	private int flags;
	private AdListener listener;
	private int type;
	
	@Override
	public void execute() {
		// For example, flags 6 runs the cached-ad and controller steps but skips the typed load.
		if ((flags & 4) > 0) {
			JSONObject[] adsData = AdManager.getInstance().cachedAds;
			if (adsData != null) {
				// All callbacks share these counters and the total, so completion can be tallied
				// across every cached ad.
				AtomicInteger totalFinished = new AtomicInteger();
		    	AtomicInteger totalSucceeded = new AtomicInteger();
		    	int total = adsData.length;
				for (JSONObject json : adsData) {
			        HttpRequest request = new HttpRequest(json);
			        request.callback = new PreloadCallback(totalFinished, listener, totalSucceeded, total);
			        request.send();
		        }
			} else {
				Logger.log("Failed to preload full ad, adsData is null");
			}
		}
		if ((flags & 2) > 0) {
			AdController.preloadAds(listener);
		}
		if ((flags & 8) > 0) {
			AdManager.getInstance().loadAd(type, listener);
		}
	}
}
