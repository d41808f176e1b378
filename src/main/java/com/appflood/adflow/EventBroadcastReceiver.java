/*
 * Forwards each received broadcast's extras to AdConfig.eventUrl. The extras are copied into a
 * JSON object, encoded, and sent as the data parameter. Nothing is sent when the event config or
 * event URL is empty.
 */
package com.appflood.adflow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.appflood.net.HttpRequest;
import com.appflood.util.Encoder;
import com.appflood.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public final class EventBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent == null || Logger.isEmpty(AdConfig.eventConfig)
					|| Logger.isEmpty(AdConfig.eventUrl))  {
				return;
			}
			HashMap<String, Object> params = new HashMap<String, Object>();
			JSONObject json = new JSONObject();
			Bundle extras = intent.getExtras();
			if (extras != null) {
				Set<String> keys = extras.keySet();
				for(Iterator it=keys.iterator();it.hasNext();) {
					String key = (String) it.next();
					Object value = extras.get(key);
					try {
						// A value that JSON cannot hold is skipped, so the other extras are still
						// sent.
						json.put(key, value);
					} catch (Throwable t) {
					}
				}
			}
			// Even with no extras, an empty JSON object is encoded and sent.
			params.put("data", Encoder.encode(json.toString()));
			new HttpRequest(AdConfig.eventUrl, params).sendAsync();
		} catch(Throwable t) {
			// Errors are logged so that none escape onReceive.
			Logger.logException(t, "onReceiver");
		}
	}
}
