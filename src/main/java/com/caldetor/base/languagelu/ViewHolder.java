package com.caldetor.base.languagelu;

import android.widget.EditText;
import android.widget.TextView;

/**
 * Holds the views of one row so that a recycled row skips new lookups.
 */
final class ViewHolder {

	final GuideItemAdapter owner;

	private ViewHolder(GuideItemAdapter owner) {
		this.owner = owner;
	}

	ViewHolder(GuideItemAdapter owner, byte unused) {
		this(owner);
	}

	TextView title;
	EditText input;
}
