/*
 * Handles taps on views tagged with a Language and makes the same choice as the list item
 * listener. The current language shows a toast, a missing pack opens the download dialog, an
 * outdated pack opens the update dialog, and an installed current pack shows the toast. Any
 * downloader it creates is stored on the fragment so onPause can cancel it.
 */
package com.caldetor.base.languagelu;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.core.LanguagePackDownloader;
import com.caldetor.base.languagelu.model.Language;

final class LanguageTagClickListener implements View.OnClickListener {
	
	final LanguageSelectFragment fragment;
	
	LanguageTagClickListener(LanguageSelectFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {
		String feedbackMessage = LanguageManager.getLocalizedString(view.getContext(), Strings.currentLanguageMessage);
		// The tag must hold a Language; any other tag type fails this cast with a
		// ClassCastException.
		Language language = (Language)view.getTag();
		
		if(language == fragment.getCurrentLanguage()) {
			AppUtils.showToast((BaseActivity)fragment.context, feedbackMessage, Toast.LENGTH_SHORT);
		}
		else {
			boolean isInstalled;
			String packageName;
			// The file name lowercases the code before the suffix, while the installed-package key
			// keeps the code's case after the prefix.
			packageName = language.getCode().toLowerCase() + fragment.getString(Strings.fileSuffix);
			String packageKey = fragment.getString(Strings.packagePrefix) + language.getCode();
			Log.d("TAG", "selected foreign lang: " + packageKey);

			isInstalled = LanguagePackDownloader.isPackageInstalled(packageKey, fragment.context);
			boolean isOutdated = LanguagePackDownloader.isPackageOutdated(language.getCode(), fragment.context);
			
			// The last argument to showUpdateDialog is true in both branches. The third is false
			// for a first install and true for an update.
			if(!isInstalled) {
				fragment.packageDownloader = LanguagePackDownloader.create((BaseActivity)fragment.context, packageName);
				fragment.packageDownloader.showUpdateDialog((BaseActivity)fragment.context, fragment.packageDownloader, false, true);
				Log.d("TAG", "package is not installed");
			}
			else if(isOutdated) {
				fragment.packageDownloader = LanguagePackDownloader.create((BaseActivity)fragment.context, packageName);
				fragment.packageDownloader.showUpdateDialog((BaseActivity)fragment.context, fragment.packageDownloader, true, true);
				Log.d("TAG", "package is outdated");
			}
			else if(isInstalled && !isOutdated) {
				AppUtils.showToast((BaseActivity)fragment.context, feedbackMessage, Toast.LENGTH_SHORT);
				Log.d("TAG", "package installed and is updated");
			}
		}

	}

}
