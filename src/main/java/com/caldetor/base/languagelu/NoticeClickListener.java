package com.caldetor.base.languagelu;

import android.view.View;

/**
 * Acknowledges the quiz notice when it is tapped, and hides it.
 */
final class NoticeClickListener
        implements View.OnClickListener {

    /**
     * Activity field.
     */
    final QuizActivity activity;

    /**
     * Constructs a new {@link com.caldetor.base.languagelu.NoticeClickListener}
     * using the specified parameter.
     *
     * @param activity the activity instance
     */
    NoticeClickListener(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The dismissal is recorded through the activity first. Only the tapped view is then
        // hidden, and other views stay as they are.
        QuizActivity.markNoticeDismissed(activity);
        view.setVisibility(View.GONE);
    }

}
