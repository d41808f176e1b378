/*
 * Holds a row's title and icon views, plus an extra tag, so SettingsListAdapter can reuse recycled
 * rows.
 */
package com.caldetor.base.languagelu;

import android.widget.ImageView;
import android.widget.TextView;

final class SettingsViewHolder {

	SettingsViewHolder() {
	}

	TextView titleView;
	ImageView iconView;
	Object tag;
}
