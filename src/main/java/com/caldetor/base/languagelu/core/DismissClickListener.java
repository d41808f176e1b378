/*
 * Handles the cancel button of the progress dialog from showProgressDialog. It closes that dialog
 * and calls cancelDownloading on the transferring instance, which sets canceled and clears
 * downloadThread, so the read loop in downloadPackage stops after its current chunk.
 */
package com.caldetor.base.languagelu.core;

import android.util.Log;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
  final LanguagePackDownloader downloader;
  private final LanguagePackDownloader pendingDownloader;
  private final CustomDialog dialog;

  DismissClickListener(LanguagePackDownloader downloader, CustomDialog dialog, LanguagePackDownloader pendingDownloader) {
    this.downloader = downloader;
    this.dialog = dialog;
    this.pendingDownloader = pendingDownloader;
  }

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
    pendingDownloader
            .cancelDownloading();
    Log.d("TAG", "dialog canceled by cancel button click");
  }
}
