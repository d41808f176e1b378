/*
 * Records the result of a Play licensing check as one flag, which is true only after access is
 * allowed.
 */
package com.lorrivia.mobile.apps.languagelu.helper;

import com.google.android.vending.licensing.LicenseCheckerCallback;

public class MyLicenseCheckerCallback implements LicenseCheckerCallback {

	private boolean licensed;
	
	@Override
	public void allow(int reason) {
		licensed = true;
	}

	@Override
	public void dontAllow(int reason) {
		licensed = false;
	}

	@Override
	public void applicationError(int errorCode) {
		// An application error counts as unlicensed, the same as a denial.
		licensed = false;
	}
}
