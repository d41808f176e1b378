/*
 * Posted to the handler by downloadPackage after a successful transfer, so onDownloadComplete
 * unpacks and reports on the handler's thread.
 */
package com.caldetor.base.languagelu.core;

final class DownloadCompleteTask implements Runnable {
  final LanguagePackDownloader downloader;

  DownloadCompleteTask(LanguagePackDownloader downloader) {
    this.downloader = downloader;
  }

  @Override
  public final void run() {
    LanguagePackDownloader.onDownloadComplete(downloader);
  }
}
