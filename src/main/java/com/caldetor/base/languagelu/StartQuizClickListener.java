/*
 * Starts a quiz when the start button is tapped. Settings are validated first and all errors are
 * shown together in one toast; otherwise the questions are built, the page switches to the started
 * state, a question fragment replaces the container contents and the timer starts.
 */
package com.caldetor.base.languagelu;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.caldetor.base.languagelu.model.Page;
import com.caldetor.base.languagelu.core.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class StartQuizClickListener
        implements View.OnClickListener {

    /**
     * Activity field.
     */
    final QuizActivity activity;

    /**
     * Constructs a new {@link com.caldetor.base.languagelu.StartQuizClickListener}
     * using the specified parameter.
     *
     * @param activity the activity instance
     */
    StartQuizClickListener(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        List errorList = new ArrayList();
        if(!QuizActivity.validateSettings(activity, errorList))
        {
            StringBuilder stringBuilder = new StringBuilder();
            // Each error message is followed by two <br/> tags, the last one included.
            for(Iterator iterator = errorList.iterator(); iterator.hasNext(); stringBuilder.append("<br/><br/>"))
                stringBuilder.append((String)iterator.next());

            Drawable drawableId = activity.getResources().getDrawable(android.R.drawable.ic_dialog_alert);
            AppUtils.showToastWithImage(activity, stringBuilder.toString(), drawableId);
            return;
        }
        // The questions are set on the fragment before the transaction commits, so they are in
        // place by the time its views are created.
        List basicQuizItemList = QuizActivity.buildQuestions(activity);
        QuizItemFragment itemFragment = new QuizItemFragment();
        itemFragment.setQuizItems(basicQuizItemList);
        activity.showPage(activity, Page.QuizStarted);
        QuizActivity.markStarted(activity);
        ((FrameLayout)activity.findViewById(Ids.quizContainer)).removeAllViews();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(Ids.quizContainer, itemFragment);
        transaction.commit();
        // The timer starts after commit, and commit runs asynchronously, so the first question can
        // appear slightly after timing begins.
        activity.startQuizTimer();
    }

}
