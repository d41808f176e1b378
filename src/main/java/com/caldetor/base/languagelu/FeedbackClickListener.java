package com.caldetor.base.languagelu;

import android.view.View;

import com.caldetor.base.languagelu.core.AppUtils;

/**
 * Opens the feedback email through AppUtils, using the clicked view's context rather than the
 * owner.
 */
final class FeedbackClickListener
        implements View.OnClickListener {

    /**
     * Fragment field.
     */
    final MainMenuFragment owner;

    /**
     * Constructs a new {@link com.caldetor.base.languagelu.FeedbackClickListener}
     * using the specified parameter.
     *
     * @param fragment the fragment instance
     */
    FeedbackClickListener(MainMenuFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.sendFeedbackEmail(view.getContext());
    }

}
