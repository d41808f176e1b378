/*
 * Checks the current question when submit is tapped. If an answer was chosen, it shows a correct
 * or incorrect toast with a matching icon and locks the question; if not, it shows a warning toast
 * with the stock alert icon and leaves everything usable.
 */
package com.caldetor.base.languagelu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioGroup;

import com.caldetor.base.languagelu.model.QuizAnswer;
import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;

final class SubmitAnswerClickListener
        implements View.OnClickListener {

    /**
     * Fragment field.
     */
    final QuizItemFragment fragment;

    /**
     * Constructs a new {@link com.caldetor.base.languagelu.SubmitAnswerClickListener}
     * using the specified parameter.
     *
     * @param fragment the fragment instance
     */
    SubmitAnswerClickListener(QuizItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // This is the QuizAnswer that AnswerCheckedListener fills for the same itemIndex, so
        // answered stays false until a radio button is checked.
        QuizAnswer quizAnswer = (QuizAnswer)fragment.answers.getItems().get(fragment.itemIndex);
        String incorrect = (LanguageManager.getLocalizedString(view.getContext(), Strings.answerIncorrect));
        String correct = (LanguageManager.getLocalizedString(view.getContext(), Strings.answerCorrect));
        String unanswered = (LanguageManager.getLocalizedString(view.getContext(), Strings.answerMissing));

        if(quizAnswer.answered)
        {
                Drawable drawableId;
                if(quizAnswer.correct)
                {
                    drawableId = fragment.getResources().getDrawable(DrawableIds.iconCorrect);
                    AppUtils.showToastWithImage((BaseActivity)fragment.context, correct, drawableId);
                } else
                {
                    drawableId = fragment.getResources().getDrawable(DrawableIds.iconIncorrect);
                    AppUtils.showToastWithImage((BaseActivity)fragment.context, incorrect, drawableId);
                }
            // Hiding submit and skip and disabling each answer button stops this answer from being
            // changed or submitted again.
            view.setVisibility(View.INVISIBLE);
            fragment.getActivity().findViewById(Ids.skipButton).setVisibility(View.INVISIBLE);
            RadioGroup radioGroup = (RadioGroup)fragment.getActivity().findViewById(Ids.answerGroup);
            for(int index = 0; index < radioGroup.getChildCount(); index++)
                radioGroup.getChildAt(index).setEnabled(false);
        }
        else
        {
            // Nothing is hidden or disabled here, so the user can pick an answer and submit again.
            Drawable drawableId = fragment.getResources().getDrawable(android.R.drawable.ic_dialog_alert);
            AppUtils.showToastWithImage((BaseActivity)fragment.context, unanswered, drawableId);
        }
    }

}
