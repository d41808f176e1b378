/*
 * Builds spinner rows from a list of SpinnerItem objects and inflates a new view on every call
 * instead of reusing convertView. The closed spinner uses the layout passed to the constructor,
 * and open dropdown rows use Layouts.spinnerDropdownItem; both layouts must contain a TextView
 * with id Ids.spinnerText.
 */
package com.caldetor.base.languagelu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caldetor.base.languagelu.model.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

public final class LanguageSpinnerAdapter extends ArrayAdapter {

	public LanguageSpinnerAdapter(final Context context, final int layoutResourceId, final List objects) {
		super(context, Ids.spinnerText, objects);
		
		this.context = context;
		this.items = objects;
		this.resource = layoutResourceId;
	}

	@Override
	public final View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
		// The context must be a BaseActivity, because the layout inflater comes from it; any other
		// Context makes this cast fail.
		final BaseActivity activity = ((BaseActivity) context);
		final LayoutInflater inflater = activity.getLayoutInflater();
		final View view = inflater.inflate(Layouts.spinnerDropdownItem, parent, false);

		final TextView textView = (TextView) view.findViewById(Ids.spinnerText);
		
		final SpinnerItem item = (SpinnerItem) items.get(position);
		
		textView.setText(item.text);
		// Dropdown rows are tagged with the item's value, while getView tags the rows after
		// position 0 with the item's id, so the two kinds of tag are not the same.
		textView.setTag(item.value);

		return view;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		final BaseActivity activity = ((BaseActivity) context);
		final LayoutInflater inflater = activity.getLayoutInflater();
		final View view = inflater.inflate(resource, parent, false);

		// the first entry is shown without a tag
		if(position == 0) {
			final TextView textView = (TextView) view.findViewById(Ids.spinnerText);
			textView.setText(((SpinnerItem) items.get(position)).text);
		} else {
			final TextView textView = (TextView) view.findViewById(Ids.spinnerText);

			SpinnerItem item = (SpinnerItem) items.get(position);
			textView.setText(item.text);
			textView.setTag(Integer.valueOf(item.id));
		}

		return view;
	}

	private int selectedPosition = -1;
	private List items = new ArrayList();
	private int resource;	
	private Context context;
}
