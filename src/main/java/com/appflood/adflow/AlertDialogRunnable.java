/*
 * Replaces a progress dialog with a confirmation alert whose message and button labels come from
 * AdConfig.
 */
package com.appflood.adflow;

import android.app.AlertDialog;

import com.appflood.util.Logger;

final class AlertDialogRunnable implements Runnable {
	final DialogDismissAction dialogDismissAction;
	
	AlertDialogRunnable(DialogDismissAction dialogDismissAction) {
		this.dialogDismissAction = dialogDismissAction;
	}
	
	@Override
	public void run() {
		try {
			// The progress dialog is dismissed first so it does not stay under the alert.
			if (dialogDismissAction.progressDialog != null && dialogDismissAction.progressDialog.isShowing()) {
				dialogDismissAction.progressDialog.dismiss();
			}
            
			// The alert uses the context that showed the progress dialog, and its negative button
			// only closes it.
			AlertDialog alertDialog = new AlertDialog.Builder(
                    dialogDismissAction.progressDialogRunnable.context).setMessage(AdConfig.dialogMessage)
                    .setPositiveButton(AdConfig.dialogPositive, new PositiveClickListener(this))
                    .setNegativeButton(AdConfig.dialogNegative, new EmptyClickListener()).show();
		} catch (Throwable t) {
			// Any failure while building or showing the alert is logged, not thrown.
			Logger.logError(t, "something wrong when dialog popup");
		}
	}
}
