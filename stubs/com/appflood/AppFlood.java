// Stand-in for the AppFlood ad SDK's clean-up call (the ad SDK is not part of the build).
package com.appflood;

public class AppFlood {

	/** Releases the SDK's resources; the stand-in holds none. */
	public static void destroy() {
	}
}
