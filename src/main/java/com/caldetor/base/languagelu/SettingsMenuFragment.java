/*
 * Builds the settings menu list. onCreateView loads four localized titles, wraps each in a
 * LanguageItem and shows them in a ListView through a SettingsListAdapter, with item clicks going
 * to a SettingsMenuClickListener. onAttach requires the host activity to implement
 * OnLanguageSelectedListener and stores it, and onDetach clears it, so the listener is set only
 * while the fragment is attached.
 */
package com.caldetor.base.languagelu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldetor.base.languagelu.model.LanguageItem;
import com.caldetor.base.languagelu.core.LanguageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the four settings items and reports a tap to the host activity through
 * OnLanguageSelectedListener.
 */
public final class SettingsMenuFragment extends Fragment {
	
	private OnLanguageSelectedListener listener;
	/**
	 * Created during field setup with this fragment, so the click listener already exists when
	 * onCreateView attaches it to the list.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new SettingsMenuClickListener(this);
	Context context; 
	
	private View rootView;

	public SettingsMenuFragment() {
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(Layouts.languageListFragment, container, false);
		// The context is taken from the activity here, so it stays null until the view is first
		// created.
		context = getActivity();
		
		final String selectLanguageText = LanguageManager.getString(getActivity(), Strings.selectLanguage);
		final String autoDetectLanguageText = LanguageManager.getString(getActivity(), Strings.autoDetectLanguage);
		final String followLocaleLanguageText = LanguageManager.getString(getActivity(), Strings.followLocaleLanguage);		
		final String englishLanguageText = LanguageManager.getString(getActivity(), Strings.englishLanguage);			
		 
		final List<LanguageItem> items = new ArrayList<LanguageItem>();
		
		final LanguageItem autoDetect = new LanguageItem();
		autoDetect.setTitle(autoDetectLanguageText);
		final LanguageItem select = new LanguageItem();
		select.setTitle(selectLanguageText);
		
		final LanguageItem followLocale = new LanguageItem();
		followLocale.setTitle(followLocaleLanguageText);
		
		final LanguageItem englishLanguage = new LanguageItem();
		englishLanguage.setTitle(englishLanguageText);
		
		// This order fixes the list positions 0 to 3 that SettingsMenuClickListener passes on, so
		// reordering these adds changes the meaning of each choice.
		items.add(autoDetect);
		items.add(select);
		items.add(followLocale);
		items.add(englishLanguage);
		
		// The plain title layout is passed, so the adapter takes its title-only path and not the
		// icon path.
		final SettingsListAdapter adapter = new SettingsListAdapter(this.getActivity(), Layouts.languageListItem, items);
		final View listView = rootView.findViewById(Ids.languageList);
		((AdapterView<?>) listView).setOnItemClickListener(itemClickListener);
		((ListView) listView).setAdapter(adapter);
					
		return rootView;
	}
	
	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
		// Checking here means a host without the interface fails as soon as the fragment is
		// attached.
		if(!(activity instanceof OnLanguageSelectedListener)) {
			throw new ClassCastException(activity.toString()
				+ " must implemenet MyListFragment.OnItemSelectedListener");
		}
				
		listener = (OnLanguageSelectedListener) activity;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Cleared so that the detached fragment keeps no reference to its former activity.
		listener = null;
	}	

}
