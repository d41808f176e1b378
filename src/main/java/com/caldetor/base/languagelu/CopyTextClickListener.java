/*
 * Copies a guide item's title, optional description and a fixed footer line to the clipboard when
 * a tagged view is tapped. It then shows a toast with an info icon that repeats the copied text.
 * The item is found through the GuideItemTag on the tapped view, using the shared
 * LanguageManager.targetItems map.
 */
package com.caldetor.base.languagelu;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.model.GuideItem;

final class CopyTextClickListener implements View.OnClickListener {
	final GuideItemDetailActivity activity;
	
	CopyTextClickListener(GuideItemDetailActivity activity) {
		this.activity = activity;
	}
	
	@SuppressLint({ "ServiceCast", "NewApi" })
	@Override
	public final void onClick(View view) {
		// This confirmation text heads the toast, followed by a blank line and the copied content.
		String feedbackMessage = LanguageManager.getLocalizedString(view.getContext(), Strings.copiedMessage);
		GuideItemTag tag = (GuideItemTag)view.getTag();
		
		// The tag's itemId must be a key of LanguageManager.targetItems.
		GuideItem item = (GuideItem)LanguageManager.targetItems.get(tag.itemId);
		
		String content = item.title;
		
		// An empty description adds nothing, so the content is only the title, a blank line and
		// the footer.
		if(!AppUtils.isEmptyString(item.description)) {
			content += "\n" + item.description;
		}
		
		content += "\n\nPhrase Pal - http://phrasepal.example";
		
		// Before Honeycomb only the text-only android.text.ClipboardManager exists. Later versions
		// take a ClipData, built here with an empty label.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager manager = (ClipboardManager)activity.getSystemService(activity.CLIPBOARD_SERVICE);
			manager.setText(content);
		}
		else {
			android.content.ClipboardManager manager = (android.content.ClipboardManager)activity.getSystemService(activity.CLIPBOARD_SERVICE);
			manager.setPrimaryClip(ClipData.newPlainText("", content));
		}
		
		Drawable icon = activity.getResources().getDrawable(android.R.drawable.ic_dialog_info);
		AppUtils.showToastWithImage(activity, feedbackMessage + "\n\n" + content, icon);
	}
}
