package com.caldetor.base.languagelu.core;

/**
 * The language value TranslationClient takes: the service's short language code.
 */
final class TranslationLanguage {
	private final String code;

	TranslationLanguage(String code) {
		this.code = code;
	}

	/** The short language code the translation service takes, such as en or zh. */
	@Override
	public String toString() {
		// Used as it stands in the query string, so the code must need no URL encoding.
		return code;
	}
}
