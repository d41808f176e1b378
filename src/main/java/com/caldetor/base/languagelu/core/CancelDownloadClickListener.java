/*
 * Handles the negative button of the prompt built by showUpdateDialog: it closes the prompt and
 * cancels the downloader the prompt would have started, which marks it canceled and clears its
 * transfer thread.
 */
package com.caldetor.base.languagelu.core;

import android.view.View;

final class CancelDownloadClickListener implements View.OnClickListener {
  final LanguagePackDownloader downloader;
  private final LanguagePackDownloader pendingDownloader;
  private final CustomDialog dialog;

  CancelDownloadClickListener(LanguagePackDownloader downloader, CustomDialog dialog, LanguagePackDownloader pendingDownloader) {
    this.downloader = downloader;
    this.dialog = dialog;
    this.pendingDownloader = pendingDownloader;
  }

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
    pendingDownloader
        .cancelDownloading();
  }
}
