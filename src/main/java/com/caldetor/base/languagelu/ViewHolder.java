/*
 * Holds a row's title and input views together with the adapter that owns them.
 */
package com.caldetor.base.languagelu;

import android.widget.EditText;
import android.widget.TextView;

final class ViewHolder {

	final GuideItemAdapter owner;

	ViewHolder(GuideItemAdapter owner) {
		this.owner = owner;
	}

	TextView title;
	EditText input;
}
