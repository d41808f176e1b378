// Stand-in for the MoPub interstitial (the ad SDK is not part of the build): it never has an ad,
// so a load reports NO_FILL to the listener and isReady() is always false.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);
		void onInterstitialFailed(MoPubErrorCode errorCode);
		void onInterstitialShown();
		void onInterstitialClicked();
		void onInterstitialDismissed();
	}

	private final Activity activity;
	private final String adUnitId;
	private InterstitialAdListener listener;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/** Loads an ad: there is none to be had. */
	public void load() {
		if (listener != null) {
			// Reports NO_FILL before load() returns, where MoPub reports after its request.
			listener.onInterstitialFailed(MoPubErrorCode.NO_FILL);
		}
	}

	public boolean isReady() {
		return false;
	}

	/** Shows the ad; with none ready there is nothing to show. */
	public void show() {
	}

	public void destroy() {
		listener = null;
	}
}
