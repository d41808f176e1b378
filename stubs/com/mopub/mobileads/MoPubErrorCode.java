// Stand-in for MoPub's error code (the ad SDK is not part of the build).
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL
}
