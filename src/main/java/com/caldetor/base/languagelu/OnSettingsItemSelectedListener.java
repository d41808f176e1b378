package com.caldetor.base.languagelu;

/**
 * Implemented by activities hosting SettingsMenuFragment, which checks for it in onAttach.
 */
public interface OnSettingsItemSelectedListener {

	public abstract void onSettingsItemSelected(int i);

}
