/*
 * Exercises the Translate screen through its views and public fields. The spinners set
 * sourceLanguage and targetLanguage, the translate button starts translationTask, and the speak
 * buttons start ttsTask and play the saved speech through mediaPlayer. Results arrive from worker
 * threads posting to the main looper, so the helpers type, tap, then poll with await, which idles
 * the looper until a condition holds or ten seconds pass. Tests that call Services.start() reach
 * the local services; the others find them down and check the error toasts.
 */
package com.caldetor.base.languagelu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.caldetor.base.languagelu.core.DownloadTask;
import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.model.LanguageItem;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import services.Services;

/** The Translate screen, opened from Home, against the stand-in services on 127.0.0.1:8091. */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    /**
     * Adapter positions in both language spinners, checked by select against the item each
     * position holds.
     */
    private static final int ENGLISH = 0, CHINESE = 1, FRENCH = 2, SPANISH = 4;

    private HomeActivity home;

    @Before
    public void setUp() {
        // Every data source reports a 1000 ms length and no preparation delay, so the shadow
        // player can prepare and start the saved speech files.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        home = AppStart.home();
    }

    @After
    public void tearDown() {
        // Runs after every test, whether or not it started the services.
        Services.stop();
    }

    private TranslateActivity open() {
        return AppStart.open(home, Ids.menuTranslate);
    }

    @Test
    public void showsLabelsAndTheDataNoticeOnlyOnTheFirstVisit() {
        TranslateActivity activity = open();
        assertEquals(LanguageManager.getLocalizedString(activity, Strings.yourTextLabel),
                ((TextView) activity.findViewById(Ids.sourceTextLabel)).getText().toString());
        assertEquals(LanguageManager.getLocalizedString(activity, Strings.inputHint),
                ((EditText) activity.findViewById(Ids.inputText)).getHint().toString());
        Dialog notice = ShadowDialog.getLatestDialog();
        // The data notice shows on the first visit, and its positive button dismisses it.
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.appDialogPositive).performClick();
        assertTrue(!notice.isShowing());

        open();
        // A second visit raises no new dialog, so the latest dialog is still the one already
        // dismissed.
        assertSame(notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void translatesIntoTheChosenLanguageAndSkipsBlankText() throws Exception {
        Services.start();
        TranslateActivity activity = open();
        Spinner target = (Spinner) activity.findViewById(Ids.targetLanguageSpinner);
        // Seven entries, one per language known at start-up. Both spinners start on the stored
        // target and current languages, compared by identity.
        assertEquals(7, target.getAdapter().getCount());
        assertSame(LanguageManager.getTargetLanguage(), activity.targetLanguage.language);
        assertSame(LanguageManager.getCurrentLanguage(), activity.sourceLanguage.language);

        select(activity, Ids.sourceLanguageSpinner, ENGLISH);
        select(activity, Ids.targetLanguageSpinner, CHINESE);
        // The reply carries the target's code in brackets, so the prefix shows which language was
        // sent.
        assertEquals("[zh] hello", translate(activity, "hello"));
        assertEquals(View.VISIBLE, activity.findViewById(Ids.foreignActions).getVisibility());

        select(activity, Ids.targetLanguageSpinner, FRENCH);
        assertEquals("[fr] hello", translate(activity, "hello"));

        // Spanish is es_ES; only its language part is sent.
        select(activity, Ids.targetLanguageSpinner, SPANISH);
        assertEquals("[es] hello", translate(activity, "hello"));

        // Whitespace-only text must start no task: the task field keeps its last value and the
        // earlier result stays in the foreign box.
        DownloadTask last = activity.translationTask;
        type(activity, Ids.nativeText, "  ");
        activity.findViewById(Ids.translateButton).performClick();
        assertSame(last, activity.translationTask);
        assertEquals("[es] hello", text(activity, Ids.foreignText));
    }

    @Test
    public void speaksTheNativeTextAndReplaysTheSavedFile() throws Exception {
        Services.start();
        TranslateActivity activity = open();
        speak(activity, Ids.nativeSpeakButton, Ids.nativeText, "hello");
        // The native box's speech is saved under a fixed name in downloads/tmp. The second tap
        // with the same text keeps the same ttsTask, while speak still waits for a new player to
        // start.
        File saved = new File(activity.getFilesDir(), "downloads/tmp/native_language_lu_tts.mp3");
        assertTrue(saved.length() > 0);
        DownloadTask download = activity.ttsTask;

        speak(activity, Ids.nativeSpeakButton, Ids.nativeText, "hello");
        assertSame(download, activity.ttsTask);
    }

    @Test
    public void leavingTheScreenWhileAReplayPreparesReleasesThePlayer() throws Exception {
        Services.start();
        // a call that the player's state does not allow fails, as on a device
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        home.findViewById(Ids.menuTranslate).performClick();
        // Built through a controller instead of open() so the test can drive the lifecycle and
        // pause the screen.
        ActivityController<TranslateActivity> controller = Robolectric.buildActivity(TranslateActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        TranslateActivity activity = controller.get();
        speak(activity, Ids.nativeSpeakButton, Ids.nativeText, "hello");
        // The first speak downloaded and played the file. This tap starts a replay, and because
        // the looper is not idled the new player stays in PREPARING.
        activity.findViewById(Ids.nativeSpeakButton).performClick();
        MediaPlayer preparing = activity.mediaPlayer;
        assertSame(ShadowMediaPlayer.State.PREPARING, shadowOf(preparing).getState());
        // Pausing must release the preparing player into END and clear the field. With ASSERT
        // behaviour, any call its state forbids would fail here.
        controller.pause();
        assertNull(activity.mediaPlayer);
        assertSame(ShadowMediaPlayer.State.END, shadowOf(preparing).getState());
    }

    @Test
    public void speakingAJustTranslatedWordDownloadsItsSpeech() throws Exception {
        Services.start();
        TranslateActivity activity = open();
        // A translation just before must not stop the native text from starting its own speech
        // task.
        translate(activity, "hello");
        speak(activity, Ids.nativeSpeakButton, Ids.nativeText, "hello");
        assertNotNull(activity.ttsTask);

        // the foreign text is spoken in the target language, into its own file
        speak(activity, Ids.foreignSpeakButton, Ids.foreignText, text(activity, Ids.foreignText));
        assertTrue(new File(activity.getFilesDir(), "downloads/tmp/foreign_language_lu_tts.mp3").length() > 0);
    }

    @Test
    public void showsErrorToastsWhenTheServicesAreDown() throws Exception {
        TranslateActivity activity = open();
        type(activity, Ids.nativeText, "hello");
        activity.findViewById(Ids.translateButton).performClick();
        awaitToast(activity, Strings.errorMessage);
        // A failed translation leaves the foreign box empty.
        assertEquals("", text(activity, Ids.foreignText));

        activity.findViewById(Ids.nativeSpeakButton).performClick();
        awaitToast(activity, Strings.translationStopped);
        // the failed text is not taken for downloaded speech: the next tap downloads again
        DownloadTask failed = activity.ttsTask;
        activity.findViewById(Ids.nativeSpeakButton).performClick();
        assertNotSame(failed, activity.ttsTask);
    }

    @Test
    public void clearsEitherBoxAndRaisesTheVolume() {
        TranslateActivity activity = open();
        type(activity, Ids.nativeText, "hello");
        type(activity, Ids.foreignText, "bonjour");
        // The clear button empties only the native box; the clear icon empties the foreign one.
        activity.findViewById(Ids.clearTextButton).performClick();
        assertEquals("", text(activity, Ids.nativeText));
        assertEquals("bonjour", text(activity, Ids.foreignText));
        activity.findViewById(Ids.clearTextIcon).performClick();
        assertEquals("", text(activity, Ids.foreignText));

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // One tap raises the music stream by a single step, from 3 to 4.
        activity.findViewById(Ids.volumeButton).performClick();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private static void select(TranslateActivity activity, int spinnerId, int position) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        // The spinner reaches its selection listener through a posted message, so the looper is
        // idled before the activity's field is compared with the item at that position.
        spinner.setSelection(position);
        ShadowLooper.idleMainLooper();
        assertSame(((LanguageItem) spinner.getAdapter().getItem(position)).language,
                (spinnerId == Ids.sourceLanguageSpinner ? activity.sourceLanguage : activity.targetLanguage).language);
    }

    private static String translate(TranslateActivity activity, String input) throws Exception {
        type(activity, Ids.nativeText, input);
        activity.findViewById(Ids.translateButton).performClick();
        await(() -> !text(activity, Ids.foreignText).isEmpty());
        return text(activity, Ids.foreignText);
    }

    /** Taps a speak button and waits until the saved speech plays. */
    private static void speak(TranslateActivity activity, int buttonId, int boxId, String input) throws Exception {
        type(activity, boxId, input);
        // The previous player is kept so the wait ends only when a different player has reached
        // STARTED, which tells a new playback apart from the one before.
        MediaPlayer before = activity.mediaPlayer;
        activity.findViewById(buttonId).performClick();
        await(() -> activity.mediaPlayer != null && activity.mediaPlayer != before
                && shadowOf(activity.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);
    }

    private static void awaitToast(TranslateActivity activity, int stringId) throws Exception {
        // The expected text is resolved once through LanguageManager, then matched against each
        // newest toast.
        String expected = LanguageManager.getLocalizedString(activity, stringId);
        await(() -> {
            Toast toast = ShadowToast.getLatestToast();
            // The latest toast may still be an older one, so polling goes on until its text
            // matches.
            return toast != null
                    && expected.equals(((TextView) toast.getView().findViewById(Ids.toast_text)).getText().toString());
        });
    }

    private static void type(TranslateActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(TranslateActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Runs what the worker threads post to the main looper until the condition holds. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Ten-second deadline. Each round idles the main looper so results posted there run,
        // checks the condition, then sleeps 10 ms to let the workers progress. Past the deadline
        // the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
