package com.caldetor.base.languagelu;

import android.content.Intent;
import android.view.View;

/**
 * Opens the settings screen from the quiz screen.
 */
final class OpenSettingsClickListener
        implements View.OnClickListener {

    /**
     * Activity field.
     */
    final QuizActivity activity;

    /**
     * Constructs a new {@link com.caldetor.base.languagelu.OpenSettingsClickListener}
     * using the specified parameter.
     *
     * @param activity the activity instance
     */
    OpenSettingsClickListener(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        intent = new Intent(view.getContext(), SettingsActivity.class);
        // CLEAR_TOP reuses an existing settings activity in the back stack and closes those above
        // it instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

}
