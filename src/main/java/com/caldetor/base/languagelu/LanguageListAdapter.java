/*
 * Draws rows for a list of LanguageItem objects, each with a flag icon and an HTML-formatted title
 * whose view carries the item's Language as its tag. The same binding serves drop-down rows from
 * dropDownLayout and normal rows from itemLayout, and only normal rows can show a selection mark.
 * Every call inflates a fresh view.
 */
package com.caldetor.base.languagelu;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetor.base.languagelu.model.LanguageItem;

import java.util.ArrayList;
import java.util.List;

public final class LanguageListAdapter extends ArrayAdapter {

    private Context context;
    private int dropDownLayout;
    private List items = new ArrayList();
    private int selectedIndex = -1;
    private int itemLayout;
    private boolean showSelectionMark;

    /**
     * The list is also handed to the superclass, so its getCount and getItem, which the click
     * listeners read through getItemAtPosition, match these rows. context must be a BaseActivity,
     * since both view methods cast it to get a layout inflater.
     */
    public LanguageListAdapter(Context context, int dropDownLayout, List items, int selectedIndex, int layoutResId, boolean showSelectionMark) {
        super(context, Ids.languageName, items);
        this.context = context;
        this.items = items;
        this.dropDownLayout = dropDownLayout;
        this.selectedIndex = selectedIndex;
        itemLayout = layoutResId;
        this.showSelectionMark = showSelectionMark;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = ((BaseActivity)context).getLayoutInflater().inflate(dropDownLayout, parent, false);
        ImageView icon = (ImageView)view.findViewById(Ids.languageFlag);
        TextView textView = (TextView)view.findViewById(Ids.languageName);
        LanguageItem languageItem = (LanguageItem)items.get(position);
        icon.setImageResource(languageItem.iconResId);
        textView.setText(Html.fromHtml(languageItem.title));
        // The Language tag lets a row's text view be mapped back to its language.
        textView.setTag(languageItem.language);
        return view;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = ((BaseActivity)context).getLayoutInflater().inflate(itemLayout, parent, false);
        // The selection mark is shown only when showSelectionMark is set and the row matches
        // selectedIndex; a selectedIndex of -1 never matches any row.
        if (showSelectionMark &&
                position == selectedIndex) {
            ImageView selectionImage = (ImageView)view.findViewById(Ids.selectedMark);
            // selectedMark may be absent from itemLayout, so a missing view is skipped rather than
            // dereferenced.
            if (selectionImage != null)
                selectionImage.setVisibility(View.VISIBLE);
        }
        ImageView icon = (ImageView)view.findViewById(Ids.languageFlag);
        TextView textView = (TextView)view.findViewById(Ids.languageName);
        LanguageItem languageItem = (LanguageItem) items.get(position);
        icon.setImageResource(languageItem.iconResId);
        textView.setText(Html.fromHtml(languageItem.title));
        textView.setTag(languageItem.language);
        return view;
    }
}
