/*
 * Downloads a language pack archive and installs it under the app's files directory. start() runs
 * run() on a new thread, which asks a SOAP service for the archive's location and streams it into
 * the package download directory through downloadPackage. Results return through the handler:
 * DownloadCompleteTask triggers onDownloadComplete, which unzips into the language pack directory
 * and deletes the archive, while FallbackRunnable reports failures. downloadThread, canceled and
 * the other volatile fields are shared between the worker thread, the dialog listeners and the
 * posted runnables. Cancellation works by clearing downloadThread.
 */
package com.caldetor.base.languagelu.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.caldetor.base.languagelu.BaseActivity;
import com.caldetor.base.languagelu.SettingsActivity;
import com.caldetor.base.languagelu.Strings;
import com.caldetor.base.languagelu.model.AppSetting;
import com.caldetor.base.languagelu.model.ReportData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Although it extends Thread, start() is overridden and never calls the superclass, so the object
 * serves as the Runnable of the separate thread created in start().
 */
public final class LanguagePackDownloader extends Thread {
  /**
   * File name of the archive inside the download directory, also sent to the service as the "name"
   * parameter and used again by onDownloadComplete to find the archive.
   */
  volatile String assetName;
  /**
   * The no-argument Handler binds to the looper of the constructing thread; the worker thread
   * routes toasts, dialogs and completion handling through it.
   */
  final Handler handler;
  private volatile String downloadDirectory;
  /**
   * Set by cancelDownloading and reset to false at the start of each downloadPackage; once true, a
   * finished transfer posts nothing and onDownloadComplete reports an error.
   */
  volatile boolean canceled;
  /**
   * Set true only after a transfer ends uncanceled and passes the size check.
   */
  volatile boolean downloadSucceeded;
  /**
   * Stored by showProgressDialog so cancelDownloading, FallbackRunnable and onDownloadComplete can
   * close it; null until then.
   */
  volatile CustomDialog progressDialog;
  /**
   * Assigned by showUpdateDialog; the prompt's buttons start or cancel this instance, and the
   * progress dialog is opened for it.
   */
  volatile LanguagePackDownloader pendingDownloader;
  /**
   * Identifies the thread allowed to keep copying; stopDownloading and cancelDownloading null it,
   * and the read loop ends once it no longer matches the current thread.
   */
  private volatile Thread downloadThread;
  /**
   * Guards start() and the whole of downloadPackage, so a start() call made while a transfer holds
   * it waits until that transfer has closed its streams.
   */
  private final Object lock;
  /**
   * Set by showUpdateDialog on the instance it is called on, while onDownloadComplete reads these
   * flags from the instance whose download finished.
   */
  volatile boolean restartOnComplete;
  volatile boolean returnToSettings;
  private volatile String dialogMessage;
  /**
   * Written just before fallbackRunnable is posted, because FallbackRunnable shows whatever value
   * it finds here.
   */
  volatile String failureMessage;
  private List pendingItems;
  Runnable showDialogRunnable;
  final BaseActivity activity;
  Runnable fallbackRunnable;

  /**
   * Leaves assetName, the download directory and both runnables unset; only the private
   * constructor reached through create() fills them.
   */
  public LanguagePackDownloader(BaseActivity activity) {
    failureMessage = null;
    pendingItems = null;
    canceled = false;
    returnToSettings = false;
    restartOnComplete = false;
    handler = new Handler();
    lock = new Object();
    this.activity = activity;
  }

  /**
   * Sets fallbackRunnable and showDialogRunnable so the listeners and the worker thread can post
   * them.
   */
  private LanguagePackDownloader(BaseActivity activity, String assetName,
      String downloadDirectory) {
    failureMessage = null;
    pendingItems = null;
    canceled = false;
    returnToSettings = false;
    restartOnComplete = false;
    handler = new Handler();
    lock = new Object();
    this.activity = activity;
    pendingItems = new ArrayList();
    fallbackRunnable = new FallbackRunnable(this);
    this.assetName = assetName;
    this.downloadDirectory = downloadDirectory;
    showDialogRunnable = new ShowDialogRunnable(this);
  }

  /**
   * The download directory is the files directory's absolute path joined by plain concatenation
   * with the packageDownloadDir string; no separator is added here.
   */
  public static LanguagePackDownloader create(BaseActivity activity, String assetName) {
    String downloadDir = activity.getFilesDir().getAbsolutePath();
    downloadDir = downloadDir
        + activity.getString(Strings.packageDownloadDir);
    return new LanguagePackDownloader(activity, assetName, downloadDir);
  }

  /**
   * Runs on the handler thread through DownloadCompleteTask. It rebuilds the package path the same
   * way create() does and rechecks the flags, since cancelDownloading can set canceled between
   * posting and running.
   */
  static void onDownloadComplete(LanguagePackDownloader downloader) {
    if (downloader.progressDialog != null) {
      Log.d("TAG", "cancel window closed");
      downloader.progressDialog.dismiss();
    }
    Log.d("TAG", "download complete");
    String filesDirPath = downloader.activity.getFilesDir().getAbsolutePath();
    String packageDir = filesDirPath + downloader.activity.getString(Strings.packageDownloadDir);
    String languagePackDir = filesDirPath + downloader.activity.getString(Strings.languagePackDir);
    String successMessage = LanguageManager.getLocalizedString(downloader.activity, Strings.languagePackInstalled);
    String errorMessage = LanguageManager.getLocalizedString(downloader.activity, Strings.languagePackError);
    if ((!downloader.downloadSucceeded) || (downloader.canceled)) {
      if (!downloader.canceled) {
        Log.d("TAG", "error downloading package but was not canceled");
        AppUtils.showToast(downloader.activity, errorMessage, Toast.LENGTH_SHORT);
      } else {
        Log.d("TAG", "unknown error downloading package");
        AppUtils.showToast(downloader.activity, errorMessage, Toast.LENGTH_SHORT);
      }
    } else {
      Log.d("TAG", "unpacking started");
      // Reads packageDir + assetName, checks that the files directory is writable and extracts
      // into languagePackDir; the archive is deleted only after a successful unzip, so a failed
      // unpack leaves it in place.
      boolean unzippedSuccess = unzipPackage(
          filesDirPath, packageDir, downloader.assetName, languagePackDir);
      if (unzippedSuccess) {
        Log.d("TAG", "unpacking language pack complete");
        String path = packageDir + downloader.assetName;
        try {
          File packageFile = new File(path);
          if (packageFile.exists()) {
            packageFile.delete();
            Log.d("TAG", "package deleted at path: " + path);
          }
        } catch (Exception localException) {
          // A failed delete is only logged; the success toast is still shown.
          Log.e("TAG", "error deleting package at path: " + path);
        }
        AppUtils.showToast(downloader.activity, successMessage, Toast.LENGTH_SHORT);
        // returnToSettings is true when the prompt was not a first install; the cast requires the
        // activity to be a SettingsActivity.
        if (downloader.returnToSettings) {
          SettingsActivity settingsActivity = (SettingsActivity) downloader.activity;
          if (downloader.restartOnComplete) {
            settingsActivity.refreshSettingsFragment();
          }
          else {
            settingsActivity.refreshSettingsFragment();
          }
        }
      }
      else {
        Log.d("TAG", "error unpacking language pack");
        AppUtils.showToast(downloader.activity, errorMessage, Toast.LENGTH_SHORT);
      }
    }
  }

  @Override
  public final void run() {
    // Runs on the thread created in start(). It builds a request carrying a device report, the
    // asset name and the service key, asks the service for the archive's location and downloads it
    // on this same thread; a failure posts fallbackRunnable with the localized error.
    String errorMessage = LanguageManager.getLocalizedString(activity, Strings.languagePackError);
    String namespace = activity.getString(Strings.soapNamespace);
    String methodName = activity.getString(Strings.soapMethodName);
    String serviceKey = activity.getString(Strings.serviceKey);
    String serviceUrl = activity.getString(Strings.serviceUrl);
    SoapObject request = new SoapObject(namespace, methodName);
    // Stays empty if the app's own package info cannot be read; the request is still sent.
    String versionName = "";
    try {
      PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
      versionName = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("TAG", "error getting app version data: " + e.getMessage());
    }
    String platformInfo = "";
    // Built piece by piece, so an exception partway keeps only the parts already appended.
    try {
      platformInfo = "OS Version: " + System.getProperty("os.version") + "("
          + Build.VERSION.INCREMENTAL + ")";
      platformInfo = platformInfo + " , OS API Level: " + Build.VERSION.SDK_INT;
      platformInfo = platformInfo + " , Device: " + Build.DEVICE;
      platformInfo = platformInfo + " , Model: " + Build.MODEL;
      platformInfo = platformInfo + " , Product: " + Build.PRODUCT;
    } catch (Exception e) {
      Log.e("TAG", "error getting platform data: " + e.getMessage());
    }
    String clientName = activity.getString(Strings.clientName);
    String clientId = activity.getString(Strings.clientId);
    String country = "Country: " + AppUtils.getUserCountry(activity);
    String currentLanguage = LanguageManager.getCurrentLanguage().getCode();
    String targetLanguage = LanguageManager.getTargetLanguage().getCode();
    String assetRequested = "Asset requested: " + assetName;
    ReportData reportData = new ReportData(versionName, clientName, clientId, currentLanguage,
        targetLanguage, country, platformInfo, "", assetRequested);

    // The names ci, name and key become the element names the service receives, so renaming them
    // changes the request.
    PropertyInfo ciParam = new PropertyInfo();
    ciParam.setName("ci");
    ciParam.setType(reportData.getClass());
    ciParam.setValue(reportData);
    request.addProperty(ciParam);

    PropertyInfo nameParam = new PropertyInfo();
    nameParam.setName("name");
    nameParam.setType(String.class);
    nameParam.setValue(assetName);
    request.addProperty(nameParam);

    PropertyInfo keyParam = new PropertyInfo();
    keyParam.setName("key");
    keyParam.setType(String.class);
    keyParam.setValue(serviceKey);
    request.addProperty(keyParam);

    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope();
    envelope.a();
    // These settings change how ksoap2 writes the body; implicitTypes leaves out type attributes
    // on the parameters.
    envelope.implicitTypes = true;
    envelope.dotNet = true;
    envelope.bodyOut = request;

    HttpTransportSE transport = new HttpTransportSE(serviceUrl);
    try {
      // The SOAP action is namespace and method name joined directly; the response's AssetDataPath
      // property is the URL handed to downloadPackage.
      transport.call(namespace + methodName, envelope);
      SoapObject response = (SoapObject) envelope.getResponse();
      if (response != null) {
        String assetDataPath = response.getProperty("AssetDataPath").toString();
        Log.d("TAG", "AssetDataPath: " + assetDataPath);
        // downloadPackage runs synchronously on this worker thread, so run() returns only after
        // the transfer ends.
        downloadPackage(assetDataPath);
      } else {
        // A null response takes the same failure path as a network or parse error.
        failureMessage = errorMessage;
        handler.post(this.fallbackRunnable);
      }
    } catch (IOException e1) {
      Log.d("TAG", "IOException downloading package data: " + e1.getMessage());
      this.failureMessage = errorMessage;
      this.handler.post(this.fallbackRunnable);
    } catch (XmlPullParserException e2) {
      Log.d("TAG", "XmlPullParserException downloading package data: " + e2.getMessage());
      this.failureMessage = errorMessage;
      this.handler.post(this.fallbackRunnable);
    }
    System.gc();
  }

  /**
   * Clears downloadThread without setting canceled; an active read loop exits after its current
   * chunk, and a short file then fails the size check and takes the error path.
   */
  public final void stopDownloading() {
    this.downloadThread = null;
    Log.d("TAG", "downloading stopped");
  }

  /**
   * Unlike stopDownloading it also sets canceled, so downloadPackage skips both the size check and
   * the success post, and an already queued onDownloadComplete reports an error.
   */
  public final void cancelDownloading() {
    this.downloadThread = null;
    this.canceled = true;
    Log.d("TAG", "downloading canceled");
    if (this.progressDialog != null) {
      Log.d("TAG", "cancel window closed");
      this.progressDialog.dismiss();
    }
  }

  @Override
  public final void start() {
    // the actual download runs on a fresh thread; stopDownloading() ends it by clearing downloadThread
    synchronized (lock) {
      this.downloadThread = null;
      this.downloadThread = new Thread(this);
      this.downloadThread.start();
    }
  }

  /**
   * Copies the archive at src into downloadDirectory/assetName while holding lock. Success posts
   * DownloadCompleteTask; an exception, including a too-small file, posts fallbackRunnable and
   * cancels; finally clears downloadThread and closes both streams.
   */
  private void downloadPackage(String src) {
    int zipWrittenSize = 0;
    File localArchiveFile;
    BufferedInputStream archiveInputStream = null;
    int bytesRead;
    String createdZipFilePath;
    String downloadErrorMessage;
    FileOutputStream archiveOutputStream = null;

    synchronized (lock) {
      // Resets a cancellation left from an earlier transfer.
      this.canceled = false;
      downloadErrorMessage = LanguageManager.getLocalizedString(activity, Strings.languagePackError);
      // This is the thread start() created, so comparing it with downloadThread tells whether the
      // transfer is still wanted.
      Thread parentThread = Thread.currentThread();
      try {
        new File(this.downloadDirectory).mkdirs();
        createdZipFilePath = this.downloadDirectory + File.separator + assetName;

        localArchiveFile = new File(createdZipFilePath);
        localArchiveFile.createNewFile();

        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(src);
        HttpEntity entity = client.execute(httpGet).getEntity();
        // createNewFile leaves an existing file alone, but opening the FileOutputStream truncates
        // it, so an earlier archive of the same name is overwritten.
        archiveOutputStream = new FileOutputStream(localArchiveFile);
        archiveInputStream = new BufferedInputStream(entity.getContent());
        byte[] buffer = new byte[64];
        // The thread check comes before each read, so a cleared downloadThread stops the copy
        // within one 64-byte chunk.
        while (downloadThread == parentThread && (bytesRead = archiveInputStream.read(buffer)) != -1) {
          archiveOutputStream.write(buffer, 0, bytesRead);
          zipWrittenSize += bytesRead;
        }
        archiveOutputStream.flush();

        Log.d("TAG", "language pack written with file size: " + zipWrittenSize);
        Log.d("TAG", "wrote file: " + localArchiveFile.getAbsolutePath());
        // smaller downloads are treated as incomplete language packs
        if (!canceled && zipWrittenSize < 3500000) {
          Log.d("TAG", "invalid language pack size: " + zipWrittenSize);
          // Caught below, so a short file takes the same error path as a network failure.
          throw new Exception("Invalid language pack size: " + zipWrittenSize);
        }
        // A canceled transfer ends here with nothing posted; cancelDownloading has already
        // dismissed this instance's progress dialog, if any.
        if (!canceled) {
          this.downloadSucceeded = true;
          this.handler.post(new DownloadCompleteTask(this));
        }
      } catch (Exception downloadException) {
        // Network, file and size errors all share one localized message.
        failureMessage = downloadErrorMessage;
        handler.post(this.fallbackRunnable);
        Log.d("TAG", "error downloading package: " + src + " -- " + downloadException.getMessage());
        // Also sets canceled and dismisses this instance's progress dialog if one is stored.
        cancelDownloading();
      } finally {
        try {
          // Runs on every exit, so no transfer stays marked as running.
          stopDownloading();
          if (archiveOutputStream != null) {
            archiveOutputStream.close();
          }
          if (archiveInputStream != null) {
            archiveInputStream.close();
          }
        } catch (IOException closeException) {
          Log.d("TAG", "error closing package downloading");
        }
      }
    }
  }

  /**
   * Returns true only when every entry was extracted and all streams closed without error.
   * downloadedFilePath is only checked for write access; the archive read is zipFilePath +
   * extractedZipName, and entries go under directoryName.
   */
  private static boolean unzipPackage(String downloadedFilePath, String zipFilePath,
      String extractedZipName, String directoryName) {
    boolean sucessfull = false;
    FileInputStream inStream = null;
    ZipInputStream accessableInputStream = null;
    FileOutputStream outStream = null;
    File libraryFolder;
    String libPath;
    String extAbsPath;
    String zipSourcePath;
    int bytesRead;

    try {
      zipSourcePath = zipFilePath + extractedZipName;
      extAbsPath = downloadedFilePath;
      libraryFolder = new File(directoryName);
      if (!new File(extAbsPath).canWrite()) {
        Log.d("TAG", "no write permissions for dir path: " + extAbsPath);
        // The finally block still runs, but every stream is still null.
        return false;
      }
      libraryFolder.mkdirs();
      inStream = new FileInputStream(zipSourcePath);
      accessableInputStream = new ZipInputStream(inStream);
      ZipEntry nextItem;
      Log.d("TAG", "unzipping of package begun");
      // Entries are handled in archive order; a file entry whose parent folder was not created by
      // an earlier directory entry makes createNewFile throw, which ends the whole unzip with
      // false.
      while ((nextItem = accessableInputStream.getNextEntry()) != null) {
        if (nextItem.isDirectory()) {
          // Resolved against a new File for directoryName, the same path as libraryFolder.
          File dirTemp = resolveEntry(new File(directoryName), nextItem.getName());

          if (!dirTemp.isDirectory()) {
            dirTemp.mkdirs();
          }
          continue;
        }
        // resolveEntry throws for a name that escapes libraryFolder, which aborts the unzip with
        // false.
        File extractedResFile = resolveEntry(libraryFolder, nextItem.getName());
        libPath = extractedResFile.getPath();

        if (!extractedResFile.exists()) {
          extractedResFile.createNewFile();
        }

        // Each file gets its own output stream, closed after its entry; the finally block closes
        // the last one again.
        outStream = new FileOutputStream(libPath);

        byte[] cache2 = new byte[512];
        // ZipInputStream returns -1 at the end of the current entry, not of the whole archive.
        while ((bytesRead = accessableInputStream.read(cache2)) != -1) {
          outStream.write(cache2, 0, bytesRead);
        }
        outStream.flush();
        outStream.close();
        accessableInputStream.closeEntry();
      }
      Log.d("TAG", "all files unzipped");
      accessableInputStream.close();
      sucessfull = true;
    } catch (Exception ex) {
      Log.e("TAG", "unzip exception", ex);
    } finally {
      try {
        if (accessableInputStream != null) {
          accessableInputStream.close();
        }
        if (inStream != null) {
          inStream.close();
        }
        if (outStream != null) {
          outStream.close();
        }
      } catch (IOException e1) {
        e1.printStackTrace();
        Log.d("TAG", "ioexception closing streams in unzip");
        // A close failure turns an otherwise completed unzip into false.
        sucessfull = false;
      }
    }
    return sucessfull;
  }

  /**
   * Rejects a name unless its canonical path equals baseDir or lies beneath it. With base
   * /files/lang, "de/a.txt" gives /files/lang/de/a.txt and passes, while "../x" becomes /files/x
   * and throws; the added separator stops /files/lang2/x from passing the prefix test.
   */
  private static File resolveEntry(File baseDir, String entryName) throws IOException {
    File target = new File(baseDir, entryName);
    String basePath = baseDir.getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
      throw new IOException("zip entry outside target directory: " + entryName);
    }
    return target;
  }

  /**
   * Shows the download-or-cancel prompt. This instance owns the dialog and holds the flags, while
   * downloader is the instance the Download button starts and Cancel cancels.
   */
  public final void showUpdateDialog(BaseActivity activity,
      LanguagePackDownloader downloader, boolean firstInstall,
      boolean restartAfterInstall) {
    String title = LanguageManager.getLocalizedString(activity, Strings.downloadPromptTitle);
    String message = LanguageManager.getLocalizedString(activity, Strings.downloadPromptMessage);
    String downloadLabel = LanguageManager.getLocalizedString(activity, Strings.downloadButton);
    String cancelLabel = LanguageManager.getLocalizedString(activity, Strings.cancelButton);
    String errorMessage = LanguageManager.getLocalizedString(activity, Strings.languagePackError);
    // firstInstall switches to the install prompt texts and leaves returnToSettings false.
    this.returnToSettings = (!firstInstall);
    if (firstInstall) {
      title = LanguageManager.getLocalizedString(activity, Strings.installPromptTitle);
      message = LanguageManager.getLocalizedString(activity, Strings.installPromptMessage);
    }
    this.restartOnComplete = restartAfterInstall;
    this.dialogMessage = message;
    this.pendingDownloader = downloader;
    CustomDialog dialog = new CustomDialog(activity, false, false);
    dialog.setTitle(title);
    dialog.setMessage(message);
    dialog.setIcon(android.R.drawable.ic_dialog_alert);
    // errorMessage is looked up now so DownloadClickListener can report a failed start in the
    // current language.
    dialog.setPositiveButton(downloadLabel,
        new DownloadClickListener(this, dialog,
            downloader, errorMessage));
    dialog.setNegativeButton(cancelLabel,
        new CancelDownloadClickListener(this, dialog,
            downloader));
    dialog.show();
  }

  /**
   * Opened on the handler thread by ShowDialogRunnable once the transfer has started. Cancelable
   * and cancel-on-touch-outside are off, so its button is how the user stops the download.
   */
  public final void showProgressDialog(BaseActivity activity,
      LanguagePackDownloader downloader) {
    String cancelLabel = LanguageManager.getLocalizedString(activity, Strings.cancelButton);
    String title = LanguageManager.getLocalizedString(activity, Strings.downloadingTitle);
    String message = LanguageManager.getLocalizedString(activity, Strings.downloadingMessage);
    CustomDialog dialog = new CustomDialog(activity, true, true);
    dialog.setTitle(title);
    dialog.setMessage(message);
    dialog.setIcon(android.R.drawable.ic_dialog_info);
    dialog.setCancelable(false);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    // Stored before show(), so a later cancelDownloading or FallbackRunnable on this instance can
    // close it.
    this.progressDialog = dialog;
    dialog.setPositiveButton(cancelLabel, new DismissClickListener(this, dialog, downloader));
    dialog.show();
  }

  /**
   * Compares the installed version read from languagePackDir + packageName with the version in the
   * setting "langpack_" + lowercased packageName. Package "DE" looks up "langpack_de"; installed
   * 1.2 with setting "1.5" gives true, and an installed version of 0 or below gives false.
   */
  public static boolean isPackageOutdated(String packageName, Context context) {
    String packagePath = context.getString(Strings.languagePackDir) + packageName;
    double installedVersion = LanguageManager.getVersion(context, packagePath);
    String title = ("langpack_" + packageName);
    title = title.toLowerCase();

    boolean packageOutdated = false;
    AppSetting packageSetting = LanguageManager.findSetting(context, title);
    String packageVersion;
    if (packageSetting != null && packageSetting.value != null) {
      packageVersion = packageSetting.value;
      // A value that is not a number makes parseDouble throw NumberFormatException, which is not
      // caught here.
      double availableVersion = Double.parseDouble(packageVersion);
      if (installedVersion > 0.0d && installedVersion < availableVersion) {
        packageOutdated = true;
        Log.d("TAG", "isPackageOutdated: " + packageOutdated);
      }
    }

    Log.d("TAG", "isPackageOutdated: " + packageOutdated);
    return packageOutdated;
  }

  public static boolean isPackageInstalled(String packagePath, Context context) {
    String filesDirPath = context.getFilesDir().getAbsolutePath();
    // Joined without a separator, so packagePath should start with one: "/lang/de" checks
    // <filesDir>/lang/de.
    String fullPath = filesDirPath + packagePath;
    boolean installed = new File(fullPath).exists();
    Log.d("TAG", "isPackageInstalled: " + installed + " path: " + fullPath);
    return installed;
  }
}
