/*
 * Handles a tap on a session's banner. It fires the tracking URL, reports a click event, may
 * rotate the session to another ad, then opens the target URL in a viewing activity.
 */
package com.appflood.adflow;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.appflood.net.HttpRequest;
import com.appflood.util.Logger;

final class BannerClickListener implements View.OnClickListener {
	private AdSession session;
	private String trackUrl;
	private String targetUrl;
	
	BannerClickListener(AdSession session, String trackUrl, String targetUrl) {
		this.session = session;
		this.trackUrl = trackUrl;
		this.targetUrl = targetUrl;
	}
	
	@Override
	public void onClick(View v) {
		try {
			// An empty tracking URL skips the tracking request.
			if (!Logger.isEmpty(trackUrl)) {
				new HttpRequest(trackUrl, null).sendAsync();
			}
			// Event reporting has its own catch, so a failure there still lets the target open.
			// Type 13 reports 128, type 10 reports 4, and any other type reports 1.
			try {
				// event type derived from the session's ad type
				AdController.getInstance().fireEvent(true, Logger.mapOf("type",
						session.adType == 13 ? 128 : session.adType == 10 ? 4 : 1));
			} catch (Throwable t) {
				Logger.logError(t, "error in fireEventDelegate");
			}

			// With only one loaded ad there is nothing to rotate to, so no new request is made.
			if (!session.paused && session.autoRotate && session.ads.length > 1) {
				session.requestAd();
			}
			// Any failure here, such as a malformed target, is swallowed by the outer catch.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
			session.adView.getContext().startActivity(intent);
		} catch (Throwable t) {
			
		}
	}
}
