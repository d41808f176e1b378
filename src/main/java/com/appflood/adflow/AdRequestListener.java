/*
 * Adapts an HTTP callback to a session: a failure passes null to handleAds, and a success passes
 * the response JSON.
 */
package com.appflood.adflow;

import com.appflood.net.HttpCallback;
import com.appflood.net.HttpRequest;

 final class AdRequestListener implements HttpCallback {
	 private AdSession session;
	 
	 AdRequestListener(AdSession session) {
		 this.session = session;
	 }
	 
	 @Override
	 public void onFailure(int code) {
		 // The error code is dropped, and null tells the session that no ads arrived.
		 session.handleAds(null);
	 }

	 @Override
	 public void onSuccess(HttpRequest request) {
		 session.handleAds(request.getJson());
	 }
	
}
