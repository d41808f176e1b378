package com.caldetor.base.languagelu.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * The app's client for the translation service: a GET of
 * serviceUrl?from=code&to=code&text=url-encoded text&appId=key answers the translated text as the
 * body. translate blocks, so it runs on a worker thread; it throws on any failure and never
 * returns null.
 */
final class TranslationClient {

	/**
	 * Shared by all calls. Once set, every translate in progress stops reading and throws, and new
	 * ones throw, until it is reset.
	 */
	private static volatile boolean aborted;
	private static volatile String clientId;
	private static volatile String apiKey;
	private static volatile String serviceUrl;

	private TranslationClient() {
	}

	static void setAborted(boolean value) {
		aborted = value;
	}

	static void setClientId(String value) {
		clientId = value;
	}

	static void setApiKey(String value) {
		apiKey = value;
	}

	static void setServiceUrl(String value) {
		serviceUrl = value;
	}

	/** The language part of the locale, e.g. es for es_ES. */
	static TranslationLanguage fromLocale(Locale locale) {
		return new TranslationLanguage(locale.getLanguage());
	}

	static String translate(String text, TranslationLanguage from, TranslationLanguage to) throws IOException {
		String address = serviceUrl + "?from=" + from + "&to=" + to + "&text=" + URLEncoder.encode(text, "UTF-8")
				+ "&appId=" + URLEncoder.encode(apiKey == null ? "" : apiKey, "UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			int status = connection.getResponseCode();
			// Any status other than 200 throws, so an error body is never returned as a
			// translation.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("translation service answered " + status);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			// The abort flag is checked before each read, so an abort takes effect between chunks
			// of up to 1024 bytes.
			while (!aborted && (read = in.read(buffer)) > 0) {
				body.write(buffer, 0, read);
			}
			in.close();
			if (aborted) {
				throw new IOException("translation aborted");
			}
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
