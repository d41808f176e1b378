/*
 * Drives the Settings screen opened from Home through its single ListView, which shows the
 * four-row menu or a language list, and through the dialogs and toasts it raises. Tests that
 * install language packs start the download service and poll with await while the download runs on
 * another thread; tearDown stops the service after each test. Results are checked in the app's
 * files directory: packs under languagepacks/ and the zip under downloads/.
 */
package com.caldetor.base.languagelu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldetor.base.languagelu.core.CustomDialog;
import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.core.RateDialog;
import com.caldetor.base.languagelu.model.Language;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import services.Services;

/** Settings, opened from Home: the menu, the language lists, the language packs and "more". */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    // rows of the settings menu
    private static final int LEARN = 0, MINE = 1, PACKS = 2, MORE = 3;
    // rows of the language lists, in the order both lists show them
    private static final int ENGLISH = 0, CHINESE = 1, FRENCH = 2, GERMAN = 3;

    private SettingsActivity settings;

    @Before
    public void setUp() {
        // Each test starts on the four-row settings menu.
        settings = AppStart.open(AppStart.home(), Ids.menuSettings);
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that never started the service.
        Services.stop();
    }

    @Test
    public void showsTheFourRowsAndBackLeadsToTheMenuThenHome() {
        assertEquals(4, list().getCount());
        assertEquals(localized(Strings.autoDetectLanguage), text(row(LEARN), Ids.itemTitle));
        assertEquals(localized(Strings.englishLanguage), text(row(MORE), Ids.itemTitle));

        tap(MORE);
        assertEquals(localized(Strings.mainMenuTitle), text(settings.getWindow().getDecorView(), Ids.mainMenuTitle));
        // From "more", back returns to the menu inside the same activity, so nothing new is
        // started.
        settings.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(4, list().getCount());
        assertNull(shadowOf(settings).getNextStartedActivity());

        settings.onBackPressed();
        // From the menu, back starts Home as a new activity.
        assertEquals(HomeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLanguageToLearnIsKeptAndAMissingPackIsOffered() {
        tap(LEARN);
        tap(CHINESE);
        // Chinese ships with the app, so choosing it raises no download dialog.
        assertNull("Chinese comes with the app", ShadowDialog.getLatestDialog());

        tap(FRENCH);
        assertEquals(localized(Strings.languageChangesSaved), toastText());
        // row() builds a fresh view from the adapter, so the visible mark reflects the saved
        // choice rather than a stale view.
        assertEquals(View.VISIBLE, row(FRENCH).findViewById(Ids.selectedMark).getVisibility());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof CustomDialog && prompt.isShowing());
        assertEquals(localized(Strings.downloadPromptTitle), text(prompt.getWindow().getDecorView(), R.id.appDialogTitle));

        // A new Home is started first, so the target language is read back after a fresh start.
        AppStart.home();
        assertSame(Language.FR_FR, LanguageManager.getTargetLanguage());
    }

    @Test
    public void myLanguageIsSavedAndTheTextsFollowIt() {
        tap(MINE);
        String english = text(row(ENGLISH), Ids.languageName);
        tap(FRENCH);
        assertSame(Language.FR_FR, LanguageManager.getCurrentLanguage());
        // The list is relabelled at once: the English row's name now comes from the French
        // strings.
        assertNotEquals(english, text(row(ENGLISH), Ids.languageName));
        assertEquals(localized(Strings.languageEnglish), text(row(ENGLISH), Ids.languageName));
    }

    @Test
    public void downloadsAndInstallsAPackThenAsksForARatingOnce() throws Exception {
        Services.start(Services.PORT);
        tap(PACKS);
        // Seven packs are listed; Chinese, bundled with the app, shows as current.
        assertEquals(7, list().getCount());
        assertEquals(DrawableIds.iconCurrent, statusIcon(CHINESE));
        assertEquals(DrawableIds.iconNotInstalled, statusIcon(FRENCH));

        download(FRENCH);
        // The rating dialog appears once the pack is installed, so it marks the end of the first
        // download.
        await(() -> ShadowDialog.getLatestDialog() instanceof RateDialog);
        File pack = new File(settings.getFilesDir(), "languagepacks/fr_fr");
        assertTrue(new File(pack, "meta.xml").isFile());
        assertTrue(new File(pack, "commonbasics/audio").list().length > 0);
        // The downloaded zip must be gone once the pack is unpacked.
        assertFalse(new File(settings.getFilesDir(), "downloads/fr_fr.zip").exists());
        assertEquals(localized(Strings.languagePackInstalled), toastText());
        assertEquals(DrawableIds.iconCurrent, statusIcon(FRENCH));

        Dialog rate = ShadowDialog.getLatestDialog();
        // Later closes the rating dialog without rating.
        press(rate, R.id.appDialogNegative); // Later
        assertFalse(rate.isShowing());
        Dialog progress = download(GERMAN);
        // Waits until the progress dialog has closed and the German folder exists, which happens
        // on the download thread.
        await(() -> !progress.isShowing() && new File(settings.getFilesDir(), "languagepacks/de_de").isDirectory());
        ShadowLooper.idleMainLooper();
        // The latest dialog is still the progress one, so the rating prompt did not return after
        // the second install.
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPackOlderThanTheDatabaseVersionIsOutdated() throws Exception {
        File meta = new File(settings.getFilesDir(), "languagepacks/de_de/meta.xml");
        meta.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(meta);
        // A hand-written meta.xml claiming version 0.5 makes German look installed but old,
        // without any server.
        writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?><package><version>0.5</version></package>");
        writer.close();

        tap(PACKS);
        assertEquals(DrawableIds.iconOutdated, statusIcon(GERMAN));
        tap(GERMAN);
        // An outdated pack offers to install rather than to download.
        assertEquals(localized(Strings.installPromptTitle),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.appDialogTitle));
    }

    @Test
    public void cancellingADownloadInstallsNothing() throws Exception {
        Services.start(Services.PORT);
        tap(PACKS);
        // Cancel is the positive button of the progress dialog.
        Dialog progress = download(FRENCH);
        assertTrue(progress.isShowing());
        press(progress, R.id.appDialogPositive); // Cancel
        assertFalse(progress.isShowing());
        // Gives the cancelled download thread time to stop; idling then runs anything it posted to
        // the main thread, and nothing may have been installed.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertFalse(new File(settings.getFilesDir(), "languagepacks/fr_fr").exists());
        assertEquals(DrawableIds.iconNotInstalled, statusIcon(FRENCH));
    }

    @Test
    public void theServiceDownGivesTheErrorToast() throws Exception {
        tap(PACKS);
        // No service is running, so the download fails; the error toast is posted from the
        // download thread, so the test polls for it.
        Dialog progress = download(FRENCH);
        await(() -> ShadowToast.getLatestToast() != null && localized(Strings.languagePackError).equals(toastText()));
        assertFalse(progress.isShowing());
        assertFalse(new File(settings.getFilesDir(), "languagepacks/fr_fr").exists());
    }

    @Test
    public void moreSharesOpensTheStoreAndSendsFeedback() {
        tap(MORE);
        settings.findViewById(Ids.supportButton).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share goes through a chooser that wraps a send intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        settings.findViewById(Ids.checkUpdateButton).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(settings.getString(Strings.market_link), store.getDataString());

        settings.findViewById(Ids.feedbackButton).performClick();
        Intent mail = (Intent) shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The feedback address is the scheme-specific part of the sendto URI inside the chooser.
        assertEquals(settings.getString(Strings.feedback_email), mail.getData().getSchemeSpecificPart());

        // no store app on the device
        shadowOf(settings.getApplication()).checkActivities(true);
        // With activity checking on, startActivity fails when no activity handles the intent, as
        // on a device without a store app; the icon must then show the market error toast.
        settings.findViewById(Ids.checkUpdateIcon).performClick();
        assertEquals(localized(Strings.market_error), toastText());
    }

    // ---- helpers ----

    private ListView list() {
        return (ListView) settings.findViewById(Ids.languageList);
    }

    private View row(int position) {
        // Asks the adapter for a new view with no recycled one, so it reflects the adapter's
        // current state.
        return list().getAdapter().getView(position, null, list());
    }

    /** Taps a row of the list on screen and lets the screen settle. */
    private void tap(int position) {
        // The position is passed as the item id too.
        list().performItemClick(row(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** In the packs list: taps a language, presses Download and returns the progress dialog. */
    private Dialog download(int position) {
        tap(position);
        // The latest dialog is the prompt for the tapped language; after its positive button is
        // pressed, the progress dialog becomes the latest.
        press(ShadowDialog.getLatestDialog(), R.id.appDialogPositive);
        return ShadowDialog.getLatestDialog();
    }

    private int statusIcon(int position) {
        // The drawable's source resource id tells which status icon the row shows.
        return shadowOf(((ImageView) row(position).findViewById(Ids.iconItemImage)).getDrawable()).getCreatedFromResId();
    }

    private static void press(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String localized(int id) {
        // Goes through LanguageManager, so expected texts are in the app's chosen language rather
        // than the device's.
        return LanguageManager.getLocalizedString(settings, id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return text(toast.getView(), Ids.toast_text);
    }

    /** Runs the main looper until the download thread has brought the condition about. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 seconds, checking every 20 ms; idling on each pass lets results the
        // download thread posted run on the main thread.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
