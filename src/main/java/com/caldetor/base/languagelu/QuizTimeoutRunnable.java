/*
 * Runs when the quiz timer expires: if the fragment's quiz has not finished yet, it shows a long
 * localized timed-out toast and finishes the quiz.
 */
package com.caldetor.base.languagelu;

import android.widget.Toast;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;

final class QuizTimeoutRunnable
        implements Runnable {

    /**
     * Fragment field.
     */
    final QuizItemFragment fragment;

    /**
     * Constructs a new {@link com.caldetor.base.languagelu.QuizTimeoutRunnable}
     * using the specified parameter.
     *
     * @param fragment the fragment instance
     */
    QuizTimeoutRunnable(QuizItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The finished check leaves a quiz the user already completed untouched when the timer
        // fires late.
        if(!fragment.finished)
        {
            String timedOutMessage = (LanguageManager.getLocalizedString(fragment.context, Strings.quizTimedOut));
            AppUtils.showToast((BaseActivity)fragment.context, timedOutMessage, Toast.LENGTH_LONG);
            fragment.finishQuiz();
        }
    }

}
