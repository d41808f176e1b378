/*
 * Posted by DownloadClickListener after start(); opens the progress dialog on the handler thread
 * for the instance in pendingDownloader.
 */
package com.caldetor.base.languagelu.core;

final class ShowDialogRunnable implements Runnable {
  final LanguagePackDownloader downloader;

  ShowDialogRunnable(LanguagePackDownloader downloader) {
    this.downloader = downloader;
  }

  @Override
  public final void run() {
    downloader
        .showProgressDialog(
            downloader.activity,
            downloader.pendingDownloader);
  }
}
