// Stand-in for the translation library's language value (com.a.a.a.a_2), which is not available:
// only what the app's core.TranslationClient uses. It holds the service's short language code.
package com.a.a.a;

public final class a_2 {
	private final String code;

	public a_2(String code) {
		this.code = code;
	}

	/** The short language code the translation service takes, such as en or zh. */
	@Override
	public String toString() {
		return code;
	}
}
