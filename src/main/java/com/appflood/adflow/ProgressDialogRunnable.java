/*
 * Shows an indeterminate, cancelable progress dialog. It stores a DialogDismissAction for that
 * dialog in AdConfig, so a later execute can swap it for an alert, and posts a DialogWatcher for
 * it.
 */
package com.appflood.adflow;

import android.app.ProgressDialog;
import android.content.Context;

import com.appflood.util.Logger;

final class ProgressDialogRunnable implements Runnable {
	Context context;
	
	public ProgressDialogRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			final ProgressDialog progressDialog = ProgressDialog.show(context, "",
					AdConfig.progressMessage, true, true);
			AdConfig.dismissAction = new DialogDismissAction(this, progressDialog);
			AdConfig.post(new DialogWatcher(progressDialog));
		} catch (Throwable t) {
			Logger.logError(t, "showProgress failed");
		}
	}
}
