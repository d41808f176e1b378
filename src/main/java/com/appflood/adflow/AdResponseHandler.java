/*
 * Checks an ad load reply for a session. If it is valid, the ads are stored and a refresh is
 * scheduled right away; otherwise the session's data listener is told of failure, at most once
 * while a request is pending.
 */
package com.appflood.adflow;

import com.appflood.AdListener;
import com.appflood.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class AdResponseHandler implements AdListener {
	private AdSession session;
	
	AdResponseHandler(AdSession session) {
		this.session = session;
	}
	
	@Override
	public void onResult(JSONObject json) {
		// A missing result defaults to 0 and counts as failure, because only 1 means success.
		int rCode = Logger.getInt(json, "result", 0);
        JSONObject[] adsData = null;
        try {
        	// The cast expects the array field to hold a JSONObject[], and a lookup error leaves
        	// adsData null.
        	adsData = (JSONObject[]) json.get("array");
        } catch (JSONException e) {
            Logger.logError(e, "json erro ");
        }
        if (rCode != 1 || adsData == null) {
        	// Clearing pending after reporting means later failures for the same request stay
        	// silent.
        	if (session.dataListener != null && session.pending) {
        		session.dataListener.onStateChanged(false);
        		session.pending = false;
        	}
        } else {
        	AdSession s = session;
        	String message = "setArray length = " + adsData.length;
        	if (adsData.length <= 0) {
        		if (s.dataListener != null && s.pending) {
        			s.dataListener.onStateChanged(false);
        			s.pending = false;
        		}
        	} else {
        		s.ads = adsData;
        		if (s.ads != null && s.ads.length > 0) {
        			// A delay of 0 runs the session's requestAd without waiting.
        			TaskScheduler.schedule(new AdRefreshTask(s), 0L);
        		}
        	}
        }
	}
}
