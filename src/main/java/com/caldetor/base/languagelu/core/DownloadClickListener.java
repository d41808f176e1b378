/*
 * Handles the download button of the prompt from showUpdateDialog. It closes the prompt, starts
 * the background transfer on the pending downloader, then opens the progress dialog through the
 * host's handler. A failure to start is reported through the host's fallback instead.
 */
package com.caldetor.base.languagelu.core;

import android.util.Log;
import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
  final LanguagePackDownloader downloader;
  private final String failureMessage;
  private final LanguagePackDownloader pendingDownloader;
  private final CustomDialog dialog;

  DownloadClickListener(LanguagePackDownloader downloader, CustomDialog dialog, LanguagePackDownloader pendingDownloader, String failureMessage) {
    this.downloader = downloader;
    this.dialog = dialog;
    this.pendingDownloader = pendingDownloader;
    this.failureMessage = failureMessage;
  }

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
    try {
      pendingDownloader.start();
      Log.d("TAG", "download package started");
      downloader.handler.post(this.downloader.showDialogRunnable);
    } catch (Exception startException) {
      Log.e("TAG", "error running app update ");
      pendingDownloader.cancelDownloading();
      downloader.failureMessage = failureMessage;
      downloader.handler.post(this.downloader.fallbackRunnable);
    }
  }
}
