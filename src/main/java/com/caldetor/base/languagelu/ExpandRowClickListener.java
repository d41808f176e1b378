/*
 * Toggles a guide-list row open or closed so that, among the list's attached rows, at most one
 * expanded area stays visible. It relies on a fixed view tree: the clicked RelativeLayout header
 * sits in a LinearLayout row, the row's parent is the ListView, and each row's second child is its
 * expandable layout. Opening a row stores its tag as the adapter's shared selection and plays its
 * audio. Closing clears the selection and stops playback.
 */
package com.caldetor.base.languagelu;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caldetor.base.languagelu.core.AppUtils;
import com.google.android.gms.plus.PlusOneButton;

final class ExpandRowClickListener implements View.OnClickListener {
	final GuideItemAdapter adapter;

	ExpandRowClickListener(GuideItemAdapter adapter2) {
		adapter = adapter2;
	}

	@Override
	public void onClick(View v) {

		int BACKGROUND_GRAY = v.getContext().getResources()
				.getColor(DimensionIds.backgroundGray);
		int BACKGROUND_BLUE = v.getContext().getResources()
				.getColor(DimensionIds.backgroundBlue);

		ItemTag tag = (ItemTag) v.getTag();

		RelativeLayout layout = (RelativeLayout) v;
		LinearLayout parentLayout = (LinearLayout) layout.getParent();
		ListView listView = (ListView) parentLayout.getParent();
		LinearLayout expandableLayout = (LinearLayout) parentLayout
				.findViewById(Ids.expandableLayout);

		// Setup errors for the +1 button are only logged, so the row still toggles when that
		// button or its service fails.
		try {

			String key = adapter.activity.getString(Strings.plusOneUrl);

			PlusOneButton btn = (PlusOneButton) expandableLayout
					.findViewById(Ids.plusOneButton);
			btn.initialize(key, 0);
			AppUtils.plusOneButton = btn;

		} catch (Exception e) {
			// suppressed
			Log.d("TAG", "exception creating google plus one");
		}

		// Collapses every other open row, resetting its header color and icon. Only the ListView's
		// currently attached children are visited.
		for (int i = 0; i < listView.getChildCount(); i++) {
			LinearLayout si = (LinearLayout) listView.getChildAt(i);
			LinearLayout ei = (LinearLayout) si.getChildAt(1);
			if (ei.getVisibility() == View.VISIBLE) {
				if (ei != expandableLayout) {
					ei.setVisibility(View.GONE);
					View selectionTV = si.findViewById(Ids.rowHeader);
					selectionTV.setBackgroundColor(BACKGROUND_GRAY);
					ImageView iconIV = (ImageView) si.findViewById(Ids.expandIcon);
					iconIV.setImageResource(DrawableIds.iconCollapsed);
				}
			}
		}

		// GONE counts as closed, so the click opens the row. Any other state closes it.
		if (expandableLayout.getVisibility() == View.GONE) {
			layout.setBackgroundColor(BACKGROUND_BLUE);
			ImageView iconIV = (ImageView) layout.findViewById(Ids.expandIcon);
			iconIV.setImageResource(DrawableIds.iconExpanded);
			GuideItemAdapter.selectedItem = tag;
			expandableLayout.setVisibility(View.VISIBLE);
			this.adapter.playAudio(tag, v.getContext());
		} else {
			layout.setBackgroundColor(BACKGROUND_GRAY);
			ImageView iconIV = (ImageView) layout.findViewById(Ids.expandIcon);
			iconIV.setImageResource(DrawableIds.iconCollapsed);
			expandableLayout.setVisibility(View.GONE);
			GuideItemAdapter.selectedItem = null;
			adapter.stopMediaPlayer();
		}

	}
}
