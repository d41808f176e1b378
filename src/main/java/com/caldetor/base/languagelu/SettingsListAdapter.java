/*
 * Shows LanguageItem rows for settings lists in one of two forms, chosen by the layout resource:
 * Layouts.languageListIconItem rows have a title and an icon, and any other layout has only a
 * title. Both paths reuse convertView through a SettingsViewHolder stored as the view's tag, and
 * both render titles as HTML.
 */
package com.caldetor.base.languagelu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetor.base.languagelu.model.LanguageItem;

import java.util.ArrayList;
import java.util.List;

public final class SettingsListAdapter extends ArrayAdapter {

	public SettingsListAdapter(final Context context, final int textViewResourceId, final List objects) {
		super(context, textViewResourceId, objects);
		
		this.context = context;
		this.items = objects;
		this.resource = textViewResourceId;
		this.initialized = false;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		// The icon layout is checked first and takes its own path, because those rows also need
		// the icon view in the holder.
		if(resource == Layouts.languageListIconItem) {
			return buildCustomView(position, convertView, parent);
		}

		SettingsViewHolder holder = null;
		View view = null;

		try {
			// A new row stores its TextView in the holder so that a recycled row can skip
			// findViewById; this means a recycled view must carry a holder built by this same
			// path.
			if(convertView == null) {
				holder = new SettingsViewHolder();
				view = ((Activity) context).getLayoutInflater().inflate(resource, parent, false);
				holder.titleView = (TextView) view.findViewById(Ids.itemTitle);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (SettingsViewHolder) view.getTag();
			}
	
			final LanguageItem item = (LanguageItem) items.get(position);
			holder.titleView.setText(Html.fromHtml(item.getTitle()));
		} catch(Exception e) {
			holder = new SettingsViewHolder();
		}

		return view;
	}

	// list row with an icon next to the title
	private View buildCustomView(final int position, final View convertView, final ViewGroup parent) {
		SettingsViewHolder holder = null;
		View view = null;

		try {
			if(convertView != null) {
				view = convertView;
				holder = (SettingsViewHolder) view.getTag();
			} else {
				holder = new SettingsViewHolder();
				view = ((Activity) context).getLayoutInflater().inflate(resource, parent, false);
				holder.titleView = (TextView) view.findViewById(Ids.iconItemTitle);
				holder.iconView = (ImageView) view.findViewById(Ids.iconItemImage);

				view.setTag(holder);
			}
	
			final LanguageItem item = (LanguageItem) items.get(position);
			holder.titleView.setText(Html.fromHtml(item.getTitle()));
			holder.tag = item.getLanguage();
			final Resources r = context.getResources();
			holder.iconView.setImageDrawable(r.getDrawable(item.getIconId()));	
		} catch(Exception e) {
			holder = new SettingsViewHolder();
		}

		return view;
	}

	private boolean initialized;
	private List items = new ArrayList();
	private int resource;
	private Context context;

}
