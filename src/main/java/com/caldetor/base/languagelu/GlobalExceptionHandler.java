package com.caldetor.base.languagelu;

import android.util.Log;

import com.caldetor.base.languagelu.core.LogHelper;

/**
 * Logs uncaught exceptions and hands them on to the handler that was there before any screen set
 * one, which ends the process.
 */
final class GlobalExceptionHandler
        implements Thread.UncaughtExceptionHandler {

    /**
     * Activity field.
     */
    final BaseActivity activity;

    /**
     * The handler that was set before the first GlobalExceptionHandler.
     */
    final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Constructs a new {@link com.caldetor.base.languagelu.GlobalExceptionHandler}
     * using the specified parameter.
     *
     * @param fragment the activity instance
     */
    GlobalExceptionHandler(BaseActivity fragment) {
        this.activity = fragment;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        this.defaultHandler = current instanceof GlobalExceptionHandler ? ((GlobalExceptionHandler) current).defaultHandler : current;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("globalexception", "Global exception thrown le:"+Log.getStackTraceString(throwable) + throwable.getMessage());
        LogHelper.logError((new StringBuilder("Global exception thrown lm: ")).append(Log.getStackTraceString(throwable)).toString());
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

}
