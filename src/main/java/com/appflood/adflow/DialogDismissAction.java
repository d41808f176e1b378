/*
 * Holds a progress dialog and the runnable that showed it. Executing it schedules an
 * AlertDialogRunnable, which dismisses that dialog and shows an alert.
 */
package com.appflood.adflow;

import android.app.ProgressDialog;

final class DialogDismissAction implements ActionCallback {
	final ProgressDialogRunnable progressDialogRunnable;
	final ProgressDialog progressDialog;
	
	DialogDismissAction(ProgressDialogRunnable progressDialogRunnable, ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
		this.progressDialogRunnable = progressDialogRunnable;
	}
	
	@Override
	public void execute(){
		TaskScheduler.schedule(new AlertDialogRunnable(this));
	}
}
