/*
 * Drives the app through Robolectric from its first screen and checks start-up and the shared
 * shell: the installed database and log file, the languages picked from the default locale, the
 * home tiles, the back arrow, the options menu and the toast layout. Most tests get a ready
 * HomeActivity from AppStart.home(), reach other screens with AppStart.open, and read each
 * screen's next started intent from its shadow. Locale.setDefault is JVM-wide, so tests that
 * change it rely on restoreLocale to put the captured value back after each test.
 */
package com.caldetor.base.languagelu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.model.Language;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * JUnit builds a new instance for each test, so this holds the default locale as it was when
     * that test began.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void startupInstallsTheDatabaseAndSetsTheLanguages() {
        // With a US default the current language is American English and the target becomes
        // Chinese; the Chinese test below shows the reverse pairing.
        Locale.setDefault(Locale.US);
        HomeActivity home = AppStart.home();
        assertTrue(AppUtils.isStarted);
        assertTrue(home.getDatabasePath("database.sqlite").exists());
        assertTrue(new File(home.getFilesDir(), "log.txt").exists());
        assertEquals(7, LanguageManager.languagesByName.size());
        assertEquals(Language.EN_US, LanguageManager.getCurrentLanguage());
        assertEquals(Language.ZH_CN, LanguageManager.getTargetLanguage());
    }

    @Test
    @Config(qualifiers = "large")
    public void startupOnALargeScreenTellsATablet() {
        AppStart.home();
        assertTrue(AppUtils.isTablet);
    }

    @Test
    public void anUncaughtErrorIsHandedOnToTheHandlerThatWasThereOnce() throws Exception {
        // The previous handler is put back in finally so the recording handler never leaks into
        // other tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> seen = new ArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> seen.add(error));
        try {
            // Start-up installs the app's own default handler over the recording one. The thrown
            // error must then be passed on to the recording handler exactly once, so a one-element
            // list is expected.
            AppStart.open(AppStart.home(), Ids.menuAbout);
            RuntimeException error = new RuntimeException("boom");
            Thread failing = new Thread(() -> {
                throw error;
            });
            // The default handler runs on the dying thread before it ends, so join guarantees it
            // has run before the list is checked.
            failing.start();
            failing.join();
            assertEquals(Arrays.asList(error), seen);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void firstRunInChineseLearnsEnglishAndALaterRunKeepsTheStoredChoice() {
        Locale.setDefault(Locale.CHINA);
        AppStart.home();
        assertEquals(Language.ZH_CN, LanguageManager.getCurrentLanguage());
        assertEquals(Language.EN_US, LanguageManager.getTargetLanguage());

        // The second start-up keeps ZH_CN as current even though the default is now German. It
        // takes the stored FR_FR target instead of choosing one from the locale.
        Application app = RuntimeEnvironment.getApplication();
        LanguageManager.saveTargetLanguage(app, Language.FR_FR);
        Locale.setDefault(Locale.GERMANY);
        AppStart.home();
        assertEquals(Language.ZH_CN, LanguageManager.getCurrentLanguage());
        assertEquals(Language.FR_FR, LanguageManager.getTargetLanguage());
    }

    @Test
    public void homeTilesShowTheirLabelsAndOpenTheirScreens() {
        HomeActivity home = AppStart.home();
        // The three arrays run in parallel: index i pairs a tile with the screen it opens and with
        // the string resource name of its label.
        int[] tiles = {Ids.menuGuide, Ids.menuQuiz, Ids.menuAbout, Ids.menuSettings, Ids.menuTranslate};
        Class<?>[] screens = {GuideCategoryActivity.class, QuizActivity.class, AboutActivity.class,
                SettingsActivity.class, TranslateActivity.class};
        String[] labels = {"guideLabel", "quizLabel", "aboutLabel", "settingsLabel", "translateLabel"};
        for (int i = 0; i < tiles.length; i++) {
            View tile = home.findViewById(tiles[i]);
            // The label resource is looked up by name at run time, so renaming the string breaks
            // this test rather than compilation.
            assertEquals(home.getString(home.getResources().getIdentifier(labels[i], "string", home.getPackageName())),
                    ((TextView) tile.findViewById(Ids.menuItemLabel)).getText().toString());
            assertNotNull(((ImageView) tile.findViewById(Ids.menuItemIcon)).getDrawable());
            tile.performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own launch.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(Ids.menuExit).performClick();
        Intent exit = shadowOf(home).getNextStartedActivity();
        // Exit starts the system home screen, with a MAIN action and HOME category, rather than a
        // screen of this app.
        assertEquals(Intent.ACTION_MAIN, exit.getAction());
        assertTrue(exit.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aboutShowsItsTextAndTheVersion() {
        AboutActivity about = AppStart.open(AppStart.home(), Ids.menuAbout);
        String text = ((TextView) about.findViewById(Ids.txtAbout)).getText().toString();
        assertTrue(text.contains("feedback@languagelu.example"));
        assertTrue(((TextView) about.findViewById(Ids.txtVersion)).getText().toString().endsWith(" - v1.0"));
    }

    @Test
    public void backArrowGoesOneLevelUp() {
        AboutActivity about = AppStart.open(AppStart.home(), Ids.menuAbout);
        about.findViewById(Ids.imgLeftNav).performClick();
        // From About, up leads to Home; from a phrase list it leads back to the topic grid, one
        // level above.
        assertEquals(HomeActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        GuideCategoryActivity topics = AppStart.open(AppStart.home(), Ids.menuGuide);
        topics.findViewById(Ids.categoryCommonBasics).findViewById(Ids.categoryIcon).performClick();
        GuideItemDetailActivity phrases = AppStart.next(topics);
        phrases.findViewById(Ids.imgLeftNav).performClick();
        assertEquals(GuideCategoryActivity.class.getName(),
                shadowOf(phrases).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionsMenuItemsDoWhatTheySay() {
        AboutActivity about = AppStart.open(AppStart.home(), Ids.menuAbout);
        Menu menu = new RoboMenu(about);
        assertTrue(about.onCreateOptionsMenu(menu));
        assertEquals(about.getString(R.string.menuShare), menu.findItem(Ids.menuShare).getTitle());

        // Home and Practice both lead to HomeActivity.
        about.onOptionsItemSelected(new RoboMenuItem(Ids.menuHome));
        assertEquals(HomeActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.onOptionsItemSelected(new RoboMenuItem(Ids.menuPractice));
        assertEquals(HomeActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.onOptionsItemSelected(new RoboMenuItem(Ids.menuSettings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        about.onOptionsItemSelected(new RoboMenuItem(Ids.menuShare));
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps the SEND intent in a chooser, so the inner intent is taken back out of the
        // chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(about.getString(R.string.market_link)));

        about.onOptionsItemSelected(new RoboMenuItem(Ids.menuUpdate));
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(about.getString(R.string.market_link), store.getDataString());
    }

    @Test
    public void updateWithNoStoreShowsTheErrorToastWithoutAnIcon() {
        AboutActivity about = AppStart.open(AppStart.home(), Ids.menuAbout);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves. The update item must then start nothing and show the error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about.onOptionsItemSelected(new RoboMenuItem(Ids.menuUpdate));
        assertNull(shadowOf(about).getNextStartedActivity());
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals(about.getString(R.string.market_error), ((TextView) toast.findViewById(Ids.toast_text)).getText().toString());
        // The error toast leaves the icon empty, unlike the quiz toast below, which sets one.
        assertNull(((ImageView) toast.findViewById(Ids.toast_icon)).getDrawable());
    }

    @Test
    public void quizStartWithMistakesShowsTheToastWithItsIcon() {
        QuizActivity quiz = AppStart.open(AppStart.home(), Ids.menuQuiz);
        quiz.findViewById(Ids.startQuizButton).performClick();
        View toast = ShadowToast.getLatestToast().getView();
        assertFalse(((TextView) toast.findViewById(Ids.toast_text)).getText().toString().isEmpty());
        assertNotNull(((ImageView) toast.findViewById(Ids.toast_icon)).getDrawable());
    }
}
