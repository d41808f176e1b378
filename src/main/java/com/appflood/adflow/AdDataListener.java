/*
 * Receives loaded ad data as JSON, plus a success or failure signal.
 */
package com.appflood.adflow;

import org.json.JSONObject;

public interface AdDataListener {
	void onDataLoaded(JSONObject ads);
	void onStateChanged(boolean success);
}
