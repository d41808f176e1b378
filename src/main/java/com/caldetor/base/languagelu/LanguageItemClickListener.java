/*
 * Handles taps on the language list. The tapped LanguageItem's language is checked against the
 * current setting and the installed language packs, and a download or update dialog opens when
 * needed. The downloader it creates is stored on the fragment, which cancels it in onPause. Rows
 * with no item or no language are ignored.
 */
package com.caldetor.base.languagelu;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.core.LanguagePackDownloader;
import com.caldetor.base.languagelu.model.Language;
import com.caldetor.base.languagelu.model.LanguageItem;

final class LanguageItemClickListener implements AdapterView.OnItemClickListener {
	
	final LanguageSelectFragment fragment;
	
	LanguageItemClickListener(LanguageSelectFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		LanguageItem item = (LanguageItem)parent.getItemAtPosition(position);
		boolean isInstalled;
		String packageName;
		
		if(item != null && item.getLanguage() != null) {
			String feedbackMessage = LanguageManager.getLocalizedString(view.getContext(), Strings.currentLanguageMessage);
			Language language = (Language)item.getLanguage();
			
			// Picking the active language, compared by identity with the current setting, only
			// shows the current-language toast.
			if(language == fragment.getCurrentLanguage()) {
				AppUtils.showToast((BaseActivity)fragment.context, feedbackMessage, Toast.LENGTH_SHORT);
			}
			else {
				// The file name lowercases the code before adding the suffix, while packageKey
				// keeps the code as given. A code of FR, for example, gives "fr" plus the suffix
				// and the prefix plus "FR".
				packageName = language.getCode().toLowerCase() + fragment.getString(Strings.fileSuffix);
				String packageKey = fragment.getString(Strings.packagePrefix) + language.getCode();
				Log.d("TAG", "selected foreign lang: " + packageKey);

				isInstalled = LanguagePackDownloader.isPackageInstalled(packageKey, fragment.context);
				boolean isOutdated = LanguagePackDownloader.isPackageOutdated(language.getCode(), fragment.context);
				
				// A missing pack opens the dialog with the third argument false and an outdated
				// one with true. An installed current pack shows the same toast as the active
				// language.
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

}
