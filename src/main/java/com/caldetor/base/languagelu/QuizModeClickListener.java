/*
 * Sets the activity's quiz mode flag from the tapped button's position in the quiz-mode group,
 * then refreshes the mode display.
 */
package com.caldetor.base.languagelu;

import android.view.View;
import android.widget.RadioGroup;

final class QuizModeClickListener
        implements View.OnClickListener {

    /**
     * Activity field.
     */
    final QuizActivity activity;

    /**
     * Constructs a new {@link com.caldetor.base.languagelu.QuizModeClickListener}
     * using the specified parameter.
     *
     * @param activity the activity instance
     */
    QuizModeClickListener(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final int buttonSelected = ((RadioGroup) activity.findViewById(Ids.quizModeGroup)).indexOfChild(view);

        // Position 0 sets quizType true and 1 sets it false; any other position, such as -1 for a
        // view outside the group, leaves it unchanged but still refreshes.
        switch(buttonSelected)
        {
            case 0:
                activity.quizType = true;
                break;
            case 1:
                activity.quizType = false;
                break;
        }
        activity.showQuizMode();
    }

}
