package com.caldetor.base.languagelu;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views so recycled rows skip findViewById.
 */
final class ViewHolder2 {

	ViewHolder2() {
	}

	TextView titleView;
	ImageView iconView;
	Object tag;
}
