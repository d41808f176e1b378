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
     * @param activity the activity instance
     */
    GlobalExceptionHandler(BaseActivity activity) {
        this.activity = activity;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        this.defaultHandler = current instanceof GlobalExceptionHandler ? ((GlobalExceptionHandler) current).defaultHandler : current;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("globalexception", "Global exception thrown le:"+Log.getStackTraceString(throwable) + throwable.getMessage());
        LogHelper.logError("Global exception thrown lm: " + Log.getStackTraceString(throwable));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

}
