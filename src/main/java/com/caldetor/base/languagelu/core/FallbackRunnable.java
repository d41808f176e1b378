/*
 * Runs on the downloader's handler after a failure. It toasts the failureMessage set just before
 * posting, closes the stored progress dialog if there is one, and clears downloadThread through
 * stopDownloading.
 */
package com.caldetor.base.languagelu.core;

import android.util.Log;
import android.widget.Toast;

final class FallbackRunnable implements Runnable {
  final LanguagePackDownloader downloader;

  FallbackRunnable(LanguagePackDownloader downloader) {
    this.downloader = downloader;
  }

  @Override
  public final void run() {
    AppUtils.showToast(downloader.activity, downloader.failureMessage, Toast.LENGTH_LONG);
    if (downloader.progressDialog != null) {
      Log.d("TAG", "cancel window closed");
      downloader.progressDialog.dismiss();
    }
    downloader.stopDownloading();
  }
}
