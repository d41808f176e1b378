package com.caldetor.base.languagelu;

/**
 * Implemented by activities hosting SettingsMenuFragment, which checks for it in onAttach.
 */
public interface OnLanguageSelectedListener {

	public abstract void onLanguageSelected(int i);

}
