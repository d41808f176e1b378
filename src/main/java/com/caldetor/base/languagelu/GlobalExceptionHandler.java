package com.caldetor.base.languagelu;

import android.util.Log;

import com.caldetor.base.languagelu.core.LogHelper;

/**
 * Logs uncaught exceptions and returns without rethrowing or ending the process.
 */
final class GlobalExceptionHandler
        implements Thread.UncaughtExceptionHandler {

    /**
     * Activity field.
     */
    final BaseActivity activity;

    /**
     * Constructs a new {@link com.caldetor.base.languagelu.GlobalExceptionHandler}
     * using the specified parameter.
     *
     * @param fragment the activity instance
     */
    GlobalExceptionHandler(BaseActivity fragment) {
        this.activity = fragment;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // getStackTrace() is an array, so its concatenation prints the array reference, not the
        // frames.
        Log.e("globalexception", "Global exception thrown le:"+throwable.getStackTrace() + throwable.getMessage());
        LogHelper.logError((new StringBuilder("Global exception thrown lm: ")).append(throwable.getStackTrace()).toString());
        return;
    }

}
