/*
 * Records a quiz choice: when an answer radio button is checked, the Answer kept in that button's
 * tag sets the QuizAnswer for the fragment's current question.
 */
package com.caldetor.base.languagelu;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caldetor.base.languagelu.model.Answer;
import com.caldetor.base.languagelu.model.QuizAnswer;

final class AnswerCheckedListener
        implements RadioGroup.OnCheckedChangeListener {

    /**
     * Fragment field.
     */
    final QuizItemFragment fragment;

    /**
     * Constructs a new {@link com.caldetor.base.languagelu.AnswerCheckedListener}
     * using the specified parameter.
     *
     * @param fragment the fragment instance
     */
    AnswerCheckedListener(QuizItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int radioGroupId)
    {
        Answer answerSelected = (Answer)((RadioButton)group.findViewById(radioGroupId)).getTag();
        // itemIndex selects the entry for the question now shown; checking another button
        // overwrites correct, so only the last choice counts.
        QuizAnswer quizAnswer = (QuizAnswer)fragment.answers.getItems().get(fragment.itemIndex);
        quizAnswer.answered = true;
        quizAnswer.correct = answerSelected.correct;
    }

}
