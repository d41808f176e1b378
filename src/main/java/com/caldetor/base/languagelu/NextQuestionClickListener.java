/*
 * Advances the quiz by one question or ends it: past the last question it opens
 * QuizSummaryActivity with the collected answers, otherwise it increments the fragment's itemIndex
 * and shows the next question.
 */
package com.caldetor.base.languagelu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caldetor.base.languagelu.core.LanguageManager;

final class NextQuestionClickListener
        implements View.OnClickListener {

    /**
     * Fragment field.
     */
    final QuizItemFragment fragment;

    /**
     * Constructs a new {@link com.caldetor.base.languagelu.NextQuestionClickListener}
     * using the specified parameter.
     *
     * @param fragment the fragment instance
     */
    NextQuestionClickListener(QuizItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // True when itemIndex is already the last index; with 10 questions, itemIndex 9 gives 10 >
        // 9 and opens the summary.
        if(fragment.itemIndex + 1 > fragment.quizItems.getItems().size() - 1)
        {
            Intent intent = new Intent(view.getContext(), QuizSummaryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // answers must match one of the putExtra overloads, so it has to be Serializable or
            // Parcelable.
            intent.putExtra("quiz_results", fragment.answers);
            fragment.getActivity().startActivity(intent);
        } else
        {
            // Stepping onto the last index relabels the next button, for example moving from index
            // 8 to 9 of 10.
            if(fragment.itemIndex + 1 == fragment.quizItems.getItems().size() - 1)
            {
                String sLastQuestion = (LanguageManager.getLocalizedString(view.getContext(), Strings.lastQuestion));
                ((TextView)fragment.rootView.findViewById(Ids.nextButton)).setText(sLastQuestion);
            }
            QuizItemFragment itemFragment = fragment;
            itemFragment.itemIndex = itemFragment.itemIndex + 1;
            fragment.showQuestion(fragment.itemIndex);
        }
    }

}
