// Stand-in for the MoPub interstitial (the ad SDK is not part of the build): it never has an ad,
// so a load reports NO_FILL to the listener and e() (ready) is always false.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {

	public interface InterstitialAdListener {
		/** The ad is loaded. */
		void a(MoPubInterstitial interstitial);
		/** Loading failed. */
		void a(MoPubErrorCode errorCode);
		/** The ad was shown. */
		void b();
		/** The ad was clicked. */
		void c();
		/** The ad was dismissed. */
		void d();
	}

	private final Activity activity;
	private final String adUnitId;
	private InterstitialAdListener listener;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public void a(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/** Loads an ad: there is none to be had. */
	public void d() {
		if (listener != null) {
			listener.a(MoPubErrorCode.NO_FILL);
		}
	}

	/** Whether an ad is ready to show. */
	public boolean e() {
		return false;
	}

	/** Shows the ad; with none ready there is nothing to show. */
	public void f() {
	}

	/** Destroys the interstitial. */
	public void i() {
		listener = null;
	}
}
