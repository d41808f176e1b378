/*
 * Copies the tapped row's phrase to the clipboard and confirms it with a toast. The row's ItemTag
 * picks a GuideItem, and the copied text is its title, then its description on a new line when
 * that is not empty, then a fixed footer line after a blank line.
 */
package com.caldetor.base.languagelu;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.model.GuideItem;

final class CopyClickListener implements View.OnClickListener {

	final GuideItemAdapter adapter;

	CopyClickListener(GuideItemAdapter adapter2) {
		adapter = adapter2;
	}

	@SuppressLint({ "ServiceCast", "NewApi" })
	@Override
	public void onClick(View v) {

		String msg = LanguageManager.getLocalizedString(v.getContext(),
				Strings.copiedMessage);

		ItemTag tag = (ItemTag) v.getTag();
		// The tag's item id is a key of the shared target items, so the tag has to match the items
		// that fill the adapter.
		GuideItem gi = (GuideItem) LanguageManager.targetItems.get(tag.itemId);
		String content = gi.title;

		if (!AppUtils.isEmptyString(gi.description)) {
			content = content + "\n" + gi.description;
		}

		content += ("\n\nPhrasebook App - http://phrasebook.example");

		// The clipboard API depends on the platform level. Below Honeycomb (API 11) only the text
		// ClipboardManager exists. From API 11 on, the content ClipboardManager takes a ClipData,
		// built here with an empty label.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (ClipboardManager) adapter.activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(content);

		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) adapter.activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("", content));

		}
		Drawable copyIcon = adapter.activity.getResources().getDrawable(
				android.R.drawable.ic_dialog_info);

		// The toast shows the localized confirmation, a blank line, and then exactly the text that
		// was copied.
		msg += "\n\n" + content;
		AppUtils.showToastWithImage(adapter.activity, msg, copyIcon);
	}

}
