/*
 * Handles a tap in the native-language list: the tapped LanguageItem becomes the fragment's
 * pending native choice and is saved at once through saveLanguageChanges.
 */
package com.caldetor.base.languagelu;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.caldetor.base.languagelu.model.LanguageItem;

final class NativeLanguageClickListener
        implements AdapterView.OnItemClickListener {

    /**
     * Fragment field.
     */
    final LanguageListFragment owner;

    /**
     * Constructs a new {@link NativeLanguageClickListener} using
     * the specified parameter.
     *
     * @param fragment the fragment instance
     */
    NativeLanguageClickListener(LanguageListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view,
                                  final int position, final long id)
    {
        // A null item clears the pending native choice and skips the save.
        final LanguageItem languageItem = (LanguageItem) parent.getItemAtPosition(position);
        if(languageItem != null)
        {
            owner.nativeLanguage = languageItem;
            owner.saveLanguageChanges();
        }
        else
            owner.nativeLanguage = null;
        // Clearing foreignLanguage keeps a stale foreign pick out of any later save;
        // saveLanguageChanges has already cleared nativeLanguage on the saving path.
        owner.foreignLanguage = null;
        Log.d("nativelangselected", "native language selected ");
    }

}
