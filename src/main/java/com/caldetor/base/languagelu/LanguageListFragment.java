/*
 * Shows the seven selectable languages either as the target (foreign) list or as the native list,
 * chosen by a list type from the fragment arguments. A tap goes to one of two listeners, which put
 * the item in foreignLanguage or nativeLanguage and call saveLanguageChanges; that stores the
 * choice through LanguageManager, shows a toast and rebuilds the list so the mark follows the
 * saved language. A pack download started from the foreign list is kept in languagePackHelper and
 * cancelled in onPause.
 */
package com.caldetor.base.languagelu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.caldetor.base.languagelu.model.Language;
import com.caldetor.base.languagelu.model.LanguageItem;
import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.core.LanguagePackDownloader;

import java.util.ArrayList;
import java.util.List;

public final class LanguageListFragment extends Fragment {

	private View rootView;
    Context activity;
    private String headerText;
    private String subheaderText;
    private String savedMessage;
    private String footerText;
    /**
     * Static, so one value is shared by every instance and outlives it; 0 means the foreign list
     * and any other value the native list, and a fragment created without arguments reuses the
     * last value.
     */
    private static int listType;
    LanguagePackDownloader languagePackHelper;
    private AdapterView.OnItemClickListener nativeClickListener = new NativeLanguageClickListener(this);
	private AdapterView.OnItemClickListener foreignClickListener = new ForeignLanguageClickListener(this);
	/**
	 * Pending choices set by the click listeners and read by saveLanguageChanges;
	 * refreshLanguageList clears both, so each save sees only the latest tap.
	 */
	LanguageItem foreignLanguage;
    LanguageItem nativeLanguage;

    @Override
    public final void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    Bundle args = getArguments();
	    if(args != null)
	        listType = args.getInt("LanguageListType");
	    // Cached for localized strings, saving, toasts and the listeners' casts to BaseActivity.
	    activity = getActivity();
	}

    @Override
    public final void onPause()
    {
        if(languagePackHelper != null)
            languagePackHelper.cancelDownloading();
        super.onPause();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(Layouts.languageListFragment, container, false);
        refreshLanguageList();
        return rootView;
    }

    /**
     * Rebuilds everything on each call: fresh localized texts, a fresh seven-item list and a new
     * adapter, so the marked row follows what LanguageManager reports at that moment.
     */
    private void refreshLanguageList() {
        String header = (LanguageManager.getLocalizedString(activity, Strings.languageHeader));
        String subheader = (LanguageManager.getLocalizedString(activity, Strings.languageSubheader));
        String saved = (LanguageManager.getLocalizedString(activity, Strings.languageChangesSaved));
        String footer = (LanguageManager.getLocalizedString(activity, Strings.languageFooter));
        headerText = header;
        subheaderText = subheader;
        savedMessage = saved;
        footerText = footer;
        // Type 0 marks the saved target language and wires the foreign listener; otherwise the
        // current language is marked and the native listener wired. Both pass the same layout for
        // drop-down and normal rows.
        if(listType == 0) {
            String title = (LanguageManager.getLocalizedString(activity, Strings.foreignLanguageTitle));
            List languageList = buildLanguageList();
            int index = indexOfLanguage(languageList, LanguageManager.getTargetLanguage());
            LanguageListAdapter languageListAdapter = new LanguageListAdapter(activity, Layouts.languageListItem, languageList, index, Layouts.languageListItem, true);
            ListView listView = (ListView)rootView.findViewById(Ids.languageList);
            listView.setAdapter(languageListAdapter);
            listView.setOnItemClickListener(this.foreignClickListener);
        } else {
            String title = (LanguageManager.getLocalizedString(activity, Strings.nativeLanguageTitle));
            List languageList = buildLanguageList();
            int index = indexOfLanguage(languageList, LanguageManager.getCurrentLanguage());
            LanguageListAdapter languageListAdapter = new LanguageListAdapter(activity, Layouts.languageListItem, languageList, index, Layouts.languageListItem, true);
            ListView listView = (ListView)rootView.findViewById(Ids.languageList);
            listView.setAdapter(languageListAdapter);
            listView.setOnItemClickListener(this.nativeClickListener);
        }
        foreignLanguage = null;
        nativeLanguage = null;
    }

    /**
     * Saves each pending choice that holds a language, clearing it, then shows the saved toast
     * only if something was stored. For example, a native pick of FR_FR with no foreign pick saves
     * the current language alone and returns true; a pick whose language is null saves nothing and
     * returns false.
     */
    public final boolean saveLanguageChanges() {
        boolean changed = false;
        if(this.nativeLanguage != null &&
                this.nativeLanguage.language != null) {
            LanguageManager.saveCurrentLanguage(activity, this.nativeLanguage.language);
            this.nativeLanguage = null;
            changed = true;
        }
        if(this.foreignLanguage != null &&
                this.foreignLanguage.language != null) {
            LanguageManager.saveTargetLanguage(activity, this.foreignLanguage.language);
            this.foreignLanguage = null;
            changed = true;
        }
        if(changed)
            AppUtils.showToast((BaseActivity)activity, savedMessage, Toast.LENGTH_SHORT);
        // The list is rebuilt even when nothing was saved, which also resets both pending fields.
        refreshLanguageList();
        Log.d("langchangessaved", "language changes saved");
        return changed;
    }

    /**
     * Matches by reference with ==, so the given Language must be the same constant object as a
     * row's; a null list or no match gives -1, which marks no row.
     */
    private static int indexOfLanguage(List languageList, Language language) {
        if(languageList != null)
        {
            for(int index = 0; index < languageList.size(); index++)
                if(((LanguageItem)languageList.get(index)).language == language)
                    return index;
        }
        return -1;
    }

    /**
     * Order is fixed: English, Chinese, French, German, Spanish, Japanese, Korean, each with a
     * localized title, its Language constant and a flag drawable. Row positions follow this order,
     * so a saved FR_FR gives index 2.
     */
    private List buildLanguageList()
    {
        List languageList = new ArrayList();
        String english = (LanguageManager.getLocalizedString(activity, Strings.languageEnglish));
        String chinese = (LanguageManager.getLocalizedString(activity, Strings.languageChinese));
        String french = (LanguageManager.getLocalizedString(activity, Strings.languageFrench));
        String german = (LanguageManager.getLocalizedString(activity, Strings.languageGerman));
        String spanish = (LanguageManager.getLocalizedString(activity, Strings.languageSpanish));
        String japanese = (LanguageManager.getLocalizedString(activity, Strings.languageJapanese));
        String korean = (LanguageManager.getLocalizedString(activity, Strings.languageKorean));
        LanguageItem languageItem = new LanguageItem();
        languageItem.title = english;
        languageItem.language = Language.EN_US;
        languageItem.iconResId = DrawableIds.flagEnglish;
        LanguageItem chineseItem = new LanguageItem();
        chineseItem.title = chinese;
        chineseItem.language = Language.ZH_CN;
        chineseItem.iconResId = DrawableIds.flagChinese;
        LanguageItem frenchItem = new LanguageItem();
        frenchItem.title = french;
        frenchItem.language = Language.FR_FR;
        frenchItem.iconResId = DrawableIds.flagFrench;
        LanguageItem germanItem = new LanguageItem();
        germanItem.title = german;
        germanItem.language = Language.DE_DE;
        germanItem.iconResId = DrawableIds.flagGerman;
        LanguageItem spanishItem = new LanguageItem();
        spanishItem.title = spanish;
        spanishItem.language = Language.ES_ES;
        spanishItem.iconResId = DrawableIds.flagSpanish;
        LanguageItem japaneseItem = new LanguageItem();
        japaneseItem.title = japanese;
        japaneseItem.language = Language.JA_JP;
        japaneseItem.iconResId = DrawableIds.flagJapanese;
        LanguageItem koreanItem = new LanguageItem();
        koreanItem.title = korean;
        koreanItem.language = Language.KO_KR;
        koreanItem.iconResId = DrawableIds.flagKorean;
        languageList.add(languageItem);
        languageList.add(chineseItem);
        languageList.add(frenchItem);
        languageList.add(germanItem);
        languageList.add(spanishItem);
        languageList.add(japaneseItem);
        languageList.add(koreanItem);
        return languageList;
    }
}
