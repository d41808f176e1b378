/*
 * Handles a tap in the foreign-language list by making the tapped item the pending foreign choice
 * and saving it through saveLanguageChanges. Before the save, if the language is neither the
 * installed default nor backed by an installed language pack, any earlier pack download is
 * cancelled and a download dialog for the missing pack is shown. Both pending choices are cleared
 * at the end.
 */
package com.caldetor.base.languagelu;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.caldetor.base.languagelu.model.LanguageItem;
import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguagePackDownloader;

final class ForeignLanguageClickListener
        implements AdapterView.OnItemClickListener {

    /**
     * Fragment field.
     */
    final LanguageListFragment owner;

    /**
     * Constructs a new {@link ForeignLanguageClickListener}
     * using the specified parameter.
     *
     * @param fragment the fragment instance
     */
    ForeignLanguageClickListener(LanguageListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view,
                                  final int position, final long id)
    {
        final LanguageItem languageItem;

        // The adapter returns the LanguageItem for the row; a null item skips the checks and the
        // save.
        languageItem = (LanguageItem) parent.getItemAtPosition(position);

        if(languageItem != null)
        {
            owner.foreignLanguage = languageItem;
            boolean flag;
            // An item with no language needs no pack check, and saveLanguageChanges then skips the
            // foreign save because the language is null.
            if(owner.foreignLanguage.language == null)
                flag = true;
            else
            if(owner.foreignLanguage != null)
            {
                String defaultInstalledLangName = AppUtils.getLanguageSetting(owner.activity).getCode();
                Log.d("defaultInstalledLangName", defaultInstalledLangName);
                // Codes are compared ignoring case; matching the installed default means no pack
                // is needed.
                if(owner.foreignLanguage.language.getCode().equalsIgnoreCase(defaultInstalledLangName))
                    flag = true;
                else
                {
                    // The installed-pack key is the prefix followed by the code as returned, while
                    // the download name below uses the lower-cased code followed by a suffix.
                    String packageKey = owner.getString(Strings.languagePackPrefix) + owner.foreignLanguage.language.getCode();
                    Log.d("TAG", "selected foreign lang: " + packageKey);
                    if(LanguagePackDownloader.isPackageInstalled(packageKey, (BaseActivity)owner.activity))
                    {
                        flag = true;
                    } else
                    {
                        boolean newPackageInstalled;
                            newPackageInstalled = false;
                        if(!newPackageInstalled)
                        {
                            // language pack is missing: offer to download it
                            String name = owner.foreignLanguage.language.getCode().toLowerCase() + owner.getString(Strings.languagePackSuffix);
                            Log.d("TAG", "package name: " + name);
                            // Only one helper is kept: a download already in progress is cancelled
                            // and dropped before a new one is created.
                            if(owner.languagePackHelper != null)
                            {
                                owner.languagePackHelper.cancelDownloading();
                                owner.languagePackHelper = null;
                            }
                            owner.languagePackHelper = LanguagePackDownloader.create((BaseActivity)owner.activity, name);
                            owner.languagePackHelper.showUpdateDialog((BaseActivity)owner.activity, owner.languagePackHelper, false, false);
                        }
                        flag = false;
                    }
                }
            } else
            {
                flag = false;
            }
            // Saving happens on every branch, so the target language changes even when its pack
            // has just been offered for download.
            owner.saveLanguageChanges();
        }
        owner.foreignLanguage = null;
        owner.nativeLanguage = null;
        Log.d("foreignlangselected", "foreign language selected");
    }


}
