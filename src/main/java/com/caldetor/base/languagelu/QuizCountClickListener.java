/*
 * Sets the quiz length from the tapped radio button's position in the question-count group, then
 * asks the activity to show the new count.
 */
package com.caldetor.base.languagelu;

import android.view.View;
import android.widget.RadioGroup;

final class QuizCountClickListener
        implements View.OnClickListener {

    /**
     * Activity field.
     */
    final QuizActivity activity;

    /**
     * Constructs a new {@link com.caldetor.base.languagelu.QuizCountClickListener}
     * using the specified parameter.
     *
     * @param activity the activity instance
     */
    QuizCountClickListener(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Position 0 gives 10 questions and 1 gives 20; any other position, including -1 for a
        // view that is not in the group, gives 50.
        final int buttonSelected = ((RadioGroup) activity.findViewById(Ids.questionCountGroup)).indexOfChild(view);
        if(buttonSelected == 0)
            activity.questionCount = 10;
        else
        if(buttonSelected == 1)
            activity.questionCount = 20;
        else
            activity.questionCount = 50;
        activity.showQuestionCount();
    }

}
