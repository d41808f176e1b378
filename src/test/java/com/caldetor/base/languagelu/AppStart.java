package com.caldetor.base.languagelu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.caldetor.base.languagelu.core.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as Android does, from its launcher screen, and follows the screens it starts. */
final class AppStart {
    private AppStart() {
    }

    /** Starts the app as a new process would: the startup runs again, the stored data stays. */
    static HomeActivity home() {
        // Clearing the flag makes the launcher rerun the one-time startup; the preferences and
        // database files written earlier in the same test stay.
        AppUtils.isStarted = false;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the work that onCreate and onResume posted, so the screen is settled when it is
        // returned.
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** Builds the activity that the given one asked Android to start last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test outright rather than leaving the exception for
            // the caller to handle.
            throw new AssertionError(e);
        }
    }

    /** Taps a Home tile and builds the screen it opens. */
    static <T extends Activity> T open(HomeActivity home, int tileId) {
        // The click only records the start request; next() builds the screen from that request.
        home.findViewById(tileId).performClick();
        return next(home);
    }
}
