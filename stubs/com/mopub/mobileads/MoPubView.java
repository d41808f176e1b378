// Stand-in for the MoPub banner view (the ad SDK is not part of the build): an empty FrameLayout
// that keeps its settings and never loads or shows an ad.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

	private String adUnitId;
	private boolean autorefresh;

	public MoPubView(Context context) {
		super(context);
	}

	/** Set-up call made before the ad unit id is given; nothing to set up here. */
	public void j() {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAutorefreshEnabled(boolean autorefresh) {
		this.autorefresh = autorefresh;
	}

	/** Loads an ad: there is never one, so the view stays empty. */
	public void loadAd() {
	}
}
