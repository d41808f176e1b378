/*
 * Shows the language selection screen: a localized heading, subheading and footnote over a list of
 * seven fixed languages, each marked with an icon for its language-pack status. loadLanguages
 * builds this from onCreateView and again from refresh, getting each status from getPackageStatus
 * and mapping it with getStatusIconId. The context and packageDownloader fields are shared with
 * the item and tag click listeners, which create downloaders that onPause cancels.
 */
package com.caldetor.base.languagelu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.core.LanguagePackDownloader;
import com.caldetor.base.languagelu.model.Language;
import com.caldetor.base.languagelu.model.LanguageItem;
import com.caldetor.base.languagelu.model.PackageStatus;

import java.util.ArrayList;
import java.util.List;

public final class LanguageSelectFragment extends Fragment {
	
	private View rootView;
	/**
	 * Set in onCreate to the hosting activity. The click listeners cast it to BaseActivity, so the
	 * host must be one.
	 */
	Context context;
	/**
	 * Holds the downloader most recently created by a click listener, so onPause can cancel it.
	 */
	LanguagePackDownloader packageDownloader;
	/**
	 * Created with the fragment before onCreate sets context, which works because the listener
	 * reads context only when a row is clicked.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new LanguageItemClickListener(this);
	View.OnClickListener tagClickListener = new LanguageTagClickListener(this);
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
	
	@Override
	public final void onPause() {
		// Null until a listener starts a download, so this check keeps onPause from failing on a
		// fresh screen.
		if(packageDownloader != null) {
			packageDownloader.cancelDownloading();
		}
		super.onPause();
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself.
		// rootView must be set before loadLanguages reads it.
		rootView = inflater.inflate(Layouts.languageSelectFragment, container, false);
		loadLanguages();
		return rootView;
	}

	/**
	 * Rebuilds the texts and list so the status icons reflect the current state of the packs.
	 */
	public final void refresh() {
		loadLanguages();
	}
	
	private void loadLanguages() {
		// Each call builds everything anew, so a new adapter replaces the old one and every status
		// is queried again.
		List languageItems = new ArrayList();
		
		String heading = LanguageManager.getLocalizedString(context, Strings.heading);
		String subheading = LanguageManager.getLocalizedString(context, Strings.subheading);
		String footnote = LanguageManager.getLocalizedString(context, Strings.footnote);
		
		TextView titleView = (TextView)rootView.findViewById(Ids.titleView);
		TextView subtitleView = (TextView)rootView.findViewById(Ids.subtitleView);
		TextView footerView = (TextView)rootView.findViewById(Ids.footerView);
		
		// The localized strings may carry HTML markup, which Html.fromHtml turns into styled text.
		titleView.setText(Html.fromHtml(heading));
		subtitleView.setText(Html.fromHtml(subheading));
		footerView.setText(Html.fromHtml(footnote));
		
		String englishName = LanguageManager.getLocalizedString(context, Strings.englishName);
		String chineseName = LanguageManager.getLocalizedString(context, Strings.chineseName);
		String frenchName = LanguageManager.getLocalizedString(context, Strings.frenchName);
		String germanName = LanguageManager.getLocalizedString(context, Strings.germanName);
		String spanishName = LanguageManager.getLocalizedString(context, Strings.spanishName);
		String japaneseName = LanguageManager.getLocalizedString(context, Strings.japaneseName);
		String koreanName = LanguageManager.getLocalizedString(context, Strings.koreanName);
		
		// Each item pairs a localized name with its Language constant and a status icon. The list
		// order is English, Chinese, French, German, Spanish, Japanese, Korean.
		LanguageItem englishItem = new LanguageItem();
		englishItem.setTitle(englishName);
		englishItem.setLanguage(Language.EN_US);
		englishItem.setIcon(getStatusIconId(getPackageStatus(Language.EN_US)));
		
		LanguageItem chineseItem = new LanguageItem();
		chineseItem.setTitle(chineseName);
		chineseItem.setLanguage(Language.ZH_CN);
		chineseItem.setIcon(getStatusIconId(getPackageStatus(Language.ZH_CN)));
		
		LanguageItem frenchItem = new LanguageItem();
		frenchItem.setTitle(frenchName);
		frenchItem.setLanguage(Language.FR_FR);
		frenchItem.setIcon(getStatusIconId(getPackageStatus(Language.FR_FR)));
		
		LanguageItem germanItem = new LanguageItem();
		germanItem.setTitle(germanName);
		germanItem.setLanguage(Language.DE_DE);
		germanItem.setIcon(getStatusIconId(getPackageStatus(Language.DE_DE)));
		
		LanguageItem spanishItem = new LanguageItem();
		spanishItem.setTitle(spanishName);
		spanishItem.setLanguage(Language.ES_ES);
		spanishItem.setIcon(getStatusIconId(getPackageStatus(Language.ES_ES)));
		
		LanguageItem japaneseItem = new LanguageItem();
		japaneseItem.setTitle(japaneseName);
		japaneseItem.setLanguage(Language.JA_JP);
		japaneseItem.setIcon(getStatusIconId(getPackageStatus(Language.JA_JP)));
		
		LanguageItem koreanItem = new LanguageItem();
		koreanItem.setTitle(koreanName);
		koreanItem.setLanguage(Language.KO_KR);
		koreanItem.setIcon(getStatusIconId(getPackageStatus(Language.KO_KR)));
		
		languageItems.add(englishItem);
		languageItems.add(chineseItem);
		languageItems.add(frenchItem);
		languageItems.add(germanItem);
		languageItems.add(spanishItem);
		languageItems.add(japaneseItem);
		languageItems.add(koreanItem);
	
		SettingsListAdapter listAdapter = new SettingsListAdapter(getActivity(), Layouts.languageItem, languageItems);
		
		ListView languageList = (ListView)rootView.findViewById(Ids.languageList);
		// The same listener instance held by the fragment is set again on each rebuild.
		languageList.setOnItemClickListener(itemClickListener);
		languageList.setAdapter(listAdapter);
		
	}
	
	private PackageStatus getPackageStatus(Language language) {
		PackageStatus status;
		// The app's current language setting is reported CURRENT without asking the downloader
		// about a pack.
		Language currentLanguage = AppUtils.getLanguageSetting(context);

		if(language == currentLanguage) {
			Log.d("TAG", "package pre-installed and is updated");
			status = PackageStatus.CURRENT;
		}
		else {
			// Packs are looked up by the package prefix string plus the language code. A missing
			// pack is NOT_INSTALLED, and an installed one is OUTDATED or CURRENT according to
			// isPackageOutdated.
			boolean isInstalled = LanguagePackDownloader.isPackageInstalled(getString(Strings.packagePrefix) + language.getCode(), context);
			
			if(!isInstalled) {
				Log.d("TAG", "package is not installed");
				status = PackageStatus.NOT_INSTALLED;
			}
			else {
				boolean isOutdated = LanguagePackDownloader.isPackageOutdated(language.getCode(), context);
				if(isOutdated) {
					Log.d("TAG", "package is outdated");
					status = PackageStatus.OUTDATED;
				}
				else if(isInstalled && !isOutdated) {
					Log.d("TAG", "package installed and is updated");
					status = PackageStatus.CURRENT;
				}
				else {
					status = PackageStatus.NOT_INSTALLED;
				}
			}
		}
		
		return status;
	}
	
	// Maps a package status to the drawable shown next to the language.
	private static int getStatusIconId(PackageStatus status) {
		// Any status other than CURRENT or OUTDATED, null included, falls back to the
		// not-installed icon.
		return (status == PackageStatus.CURRENT) ? DrawableIds.iconCurrent : (status == PackageStatus.OUTDATED) ? DrawableIds.iconOutdated : (status == PackageStatus.NOT_INSTALLED) ?  DrawableIds.iconNotInstalled : DrawableIds.iconNotInstalled;
	}
	
	/**
	 * Reads the setting on each call instead of caching it, so the listeners compare against the
	 * latest choice.
	 */
	public final Language getCurrentLanguage() {
		return AppUtils.getLanguageSetting(context);
	}
}
