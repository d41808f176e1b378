package com.caldetor.base.languagelu;

import android.view.View;

import com.caldetor.base.languagelu.core.AppUtils;

/**
 * Shares the app through AppUtils with the clicked view's context; the owner field is not read.
 */
final class SupportClickListener
        implements View.OnClickListener {

    /**
     * Fragment field.
     */
    final MainMenuFragment owner;

    /**
     * Constructs a new {@link com.caldetor.base.languagelu.SupportClickListener}
     * using the specified parameter.
     *
     * @param fragment the fragment instance
     */
    SupportClickListener(MainMenuFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.shareApp(view.getContext());
    }

}
