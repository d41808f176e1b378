/*
 * Robolectric tests that start the app from Home and drive the guide as a user would, covering
 * topics, phrase rows, copying, auto-play and the pack prompt. Each clip is recognised by the data
 * source the app hands to ShadowMediaPlayer. Bundled clips appear as "asset@" plus their offset in
 * the package, pack clips as a file path. The auto-play waits on a background thread, so the tests
 * advance the main looper in small steps with short real sleeps.
 */
package com.caldetor.base.languagelu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.model.GuideItem;
import com.caldetor.base.languagelu.model.Language;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    /**
     * Listed in the order the sorted list shows them; the tests index items and rows by this
     * order.
     */
    private static final String[] PHRASES = {"Hello", "Thank you", "Yes", "No", "Excuse me", "Goodbye"};
    private static final int[] CLIPS = {1, 3, 2, 5, 4, 6}; // commonbasics_<n>_<code>.wav of each phrase above

    /**
     * Runs before each test. Every data source gets a 100 ms clip with no preparation delay, so
     * the shadow player can open and complete any clip the app asks for.
     */
    @Before
    public void hostPlaysEveryClip() {
        // a bundled clip is told apart by where it lies in the app's package
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * The six tiles are checked in layout order against their English names and icons. Tapping the
     * Common Basics icon must then open a list of six phrases.
     */
    @Test
    public void guideShowsTheSixTopicsWithTheirNativeNames() {
        GuideCategoryActivity topics = AppStart.open(AppStart.home(), Ids.menuGuide);
        int[] tiles = {Ids.categoryCommonBasics, Ids.categoryDirections, Ids.categoryPeople, Ids.categoryPlaces,
                Ids.categoryDateAndTime, Ids.categoryNumbers};
        String[] names = {"Common Basics", "Directions", "People", "Places", "Date and Time", "Numbers"};
        for (int i = 0; i < tiles.length; i++) {
            View tile = topics.findViewById(tiles[i]);
            assertEquals(names[i], ((TextView) tile.findViewById(Ids.categoryTitle)).getText().toString());
            assertNotNull(((ImageView) tile.findViewById(Ids.categoryIcon)).getDrawable());
        }
        topics.findViewById(Ids.categoryCommonBasics).findViewById(Ids.categoryIcon).performClick();
        GuideItemDetailActivity phrases = AppStart.next(topics);
        assertEquals(6, phrases.items.size());
    }

    /** Pairs each phrase with its translation by link and sorts by priority, then order. */
    @Test
    public void aTopicListsItsPhrasesSortedAndPairedWithTheirTranslations() {
        // With no target language saved, the translations come out in Chinese.
        GuideItemDetailActivity phrases = openCommonBasics();
        String[] chinese = {"你好", "谢谢", "是的", "不是", "打扰一下", "再见"};
        for (int i = 0; i < PHRASES.length; i++) {
            GuideItem item = phrases.items.get(i);
            assertEquals(PHRASES[i], item.title);
            assertEquals(chinese[i], item.translation.title);
            assertEquals(Language.ZH_CN, item.translation.language);
        }
        assertEquals("Hello", ((TextView) row(phrases, 0).findViewById(Ids.itemTitle)).getText().toString());
    }

    @Test
    public void expandingARowShowsTheTranslationAndPlaysItsBundledChineseClip() {
        GuideItemDetailActivity phrases = openCommonBasics();
        View row = row(phrases, 0);
        row.findViewById(Ids.rowHeader).performClick();
        // Lets the prepared callback run on the main looper; before this the player has not
        // reached STARTED.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, row.findViewById(Ids.expandableLayout).getVisibility());
        String shown = ((TextView) row.findViewById(Ids.itemContent)).getText().toString();
        // The expanded text begins with the translation and also carries its pinyin.
        assertTrue(shown, shown.startsWith("你好") && shown.contains("nǐ hǎo"));
        ShadowMediaPlayer player = shadowOf(adapter(phrases).mediaPlayer);
        // Compared as the asset key built by chineseClip, so this checks that the bundled file was
        // opened and not a pack file.
        assertEquals(chineseClip(1), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // Opening a second row collapses the first, so only one row is expanded at a time.
        row(phrases, 1).findViewById(Ids.rowHeader).performClick();
        assertEquals(View.GONE, row.findViewById(Ids.expandableLayout).getVisibility());
    }

    @Test
    public void copyPutsTheTranslationOnTheClipboard() {
        GuideItemDetailActivity phrases = openCommonBasics();
        View row = row(phrases, 1);
        row.findViewById(Ids.rowHeader).performClick();
        row.findViewById(Ids.likeButton).performClick();

        ClipboardManager clipboard = (ClipboardManager) phrases.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the translation, a newline, then the romanisation; the toast names
        // the translation.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("谢谢\nxièxie"));
        assertTrue(toastText().contains("谢谢"));
    }

    /**
     * Each of the 6 phrases gives its English pack clip and then the Chinese clip twice, 18
     * sources in all, in exactly this order.
     */
    @Test
    public void autoPlayWithTheEnglishPackPlaysEachEnglishClipThenTheChineseOneTwice() throws Exception {
        GuideItemDetailActivity phrases = openCommonBasics();
        installEnglishPack(phrases);
        List<DataSource> expected = new ArrayList<>();
        for (int clip : CLIPS) {
            expected.addAll(Arrays.asList(englishClip(phrases, clip), chineseClip(clip), chineseClip(clip)));
        }
        assertEquals(expected, autoPlay(phrases, Ids.modeTwoRadio));
    }

    @Test
    public void autoPlayLearningFrenchWithoutItsPackWalksOnWithEachEnglishClip() throws Exception {
        HomeActivity home = AppStart.home();
        LanguageManager.saveTargetLanguage(home, Language.FR_FR);
        GuideItemDetailActivity phrases = openCommonBasics(home);
        installEnglishPack(phrases);
        List<DataSource> expected = new ArrayList<>();
        for (int clip : CLIPS) {
            expected.add(englishClip(phrases, clip));
        }
        // Only the six English clips play: the missing French audio is passed over, and the last
        // toast says the pack is missing.
        assertEquals(expected, autoPlay(phrases, 0));
        assertEquals(LanguageManager.getLocalizedString(phrases, Strings.audioPackMissing), toastText());
    }

    @Test
    public void autoPlayWithoutTheEnglishPackNoticesItAndPlaysEachChineseClipTwice() throws Exception {
        GuideItemDetailActivity phrases = openCommonBasics();
        List<DataSource> expected = new ArrayList<>();
        for (int clip : CLIPS) {
            expected.addAll(Arrays.asList(chineseClip(clip), chineseClip(clip)));
        }
        // Only the Chinese clips play, 6 phrases × 2 = 12 sources, and the last toast is the
        // download notice.
        assertEquals(expected, autoPlay(phrases, Ids.modeTwoRadio));
        assertEquals(LanguageManager.getLocalizedString(phrases, Strings.downloadNoticeMessage), toastText());
    }

    @Test
    public void autoPlayRepeatsOnceUnlessAnotherCountIsChosen() throws Exception {
        GuideItemDetailActivity phrases = openCommonBasics();
        // With no repeat radio chosen, each phrase plays one Chinese clip, 6 in all; the
        // three-times radio gives 6 × 3 = 18.
        assertEquals(6, autoPlay(phrases, 0).size());
        assertEquals(18, autoPlay(phrases, Ids.modeThreeRadio).size());
    }

    @Test
    public void stopAndBackEndTheAutoPlay() throws Exception {
        GuideItemDetailActivity phrases = openCommonBasics();
        for (boolean back : new boolean[] {false, true}) {
            List<DataSource> sources = new ArrayList<>();
            Dialog playback = startAutoPlay(phrases, Ids.modeTwoRadio, sources);
            // Three 50 ms steps, so the walk has begun playing before it is ended.
            idle(playback, 3);
            if (back) {
                playback.onBackPressed();
            } else {
                playback.findViewById(Ids.repeatButton).performClick();
            }
            assertFalse(playback.isShowing());
            int played = sources.size();
            // A further second of looper time must open no new clip, showing the walk ended rather
            // than paused.
            idle(null, 20);
            assertEquals(played, sources.size());
            assertFalse(phrases.audioPlayer.isPlaying());
            // FINISHED means the background walk has returned and is not still waiting on an item.
            assertEquals("the walk has ended", AsyncTask.Status.FINISHED, phrases.audioTask.getStatus());
        }
    }

    /** The language pack of a language to learn that is not bundled is offered at most twice per list. */
    @Test
    public void learningFrenchWithoutItsPackExpandingARowOffersTheDownload() {
        HomeActivity home = AppStart.home();
        LanguageManager.saveTargetLanguage(home, Language.FR_FR);
        GuideItemDetailActivity phrases = openCommonBasics(home);
        assertEquals("Merci", phrases.items.get(1).translation.title);
        String title = LanguageManager.getLocalizedString(phrases, Strings.installPromptTitle);
        for (int i = 0; i < 3; i++) {
            row(phrases, i).findViewById(Ids.rowHeader).performClick();
            Dialog prompt = ShadowDialog.getLatestDialog();
            // Rows 0 and 1 each show the install prompt; the third expansion shows none.
            assertEquals(i < 2, prompt != null && prompt.isShowing());
            if (i < 2) {
                assertEquals(title, ((TextView) prompt.findViewById(R.id.appDialogTitle)).getText().toString());
                prompt.dismiss();
            }
            // Clears the latest dialog, so the check on the next turn sees only a dialog that turn
            // opened.
            ShadowDialog.reset();
        }
    }

    private static GuideItemDetailActivity openCommonBasics() {
        return openCommonBasics(AppStart.home());
    }

    /**
     * Opens the guide from the given Home screen, so a target language saved there beforehand
     * applies.
     */
    private static GuideItemDetailActivity openCommonBasics(HomeActivity home) {
        GuideCategoryActivity topics = AppStart.open(home, Ids.menuGuide);
        topics.findViewById(Ids.categoryCommonBasics).findViewById(Ids.categoryIcon).performClick();
        return AppStart.next(topics);
    }

    private static GuideItemAdapter adapter(GuideItemDetailActivity phrases) {
        return (GuideItemAdapter) ((ListView) phrases.findViewById(Ids.guideItemList)).getAdapter();
    }

    private static View row(GuideItemDetailActivity phrases, int position) {
        ListView list = (ListView) phrases.findViewById(Ids.guideItemList);
        // Lays out the list's children so getChildAt returns a row. The position is a child index,
        // so only rows that are laid out can be reached.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    /** Runs the auto-play in "native and translation" with the given repeat radio (0: none chosen). */
    private List<DataSource> autoPlay(GuideItemDetailActivity phrases, int repeatRadio) throws Exception {
        List<DataSource> sources = new ArrayList<>();
        Dialog playback = startAutoPlay(phrases, repeatRadio, sources);
        idle(playback, 10000);
        assertFalse("the playback dialog closes after the last phrase", playback.isShowing());
        return sources;
    }

    private static Dialog startAutoPlay(GuideItemDetailActivity phrases, int repeatRadio, List<DataSource> sources) {
        // Replaces the provider for this run. Each source the app opens is appended to sources in
        // order and still gets a 100 ms clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sources.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        // lytBottom opens the setup dialog. Speed one is always picked, then the repeat radio if
        // given, then play, which shows the playback dialog returned below.
        phrases.findViewById(Ids.lytBottom).performClick();
        Dialog setup = ShadowDialog.getLatestDialog();
        setup.findViewById(Ids.speedOneRadio).performClick();
        if (repeatRadio != 0) {
            setup.findViewById(repeatRadio).performClick();
        }
        setup.findViewById(Ids.playButton).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Lets the clips play for the given number of 50 ms steps, or until the dialog (if any) closes. */
    private static void idle(Dialog playback, int steps) throws InterruptedException {
        // With a null dialog every step runs. Each step advances the main looper 50 ms, running
        // due callbacks such as clip completion, then sleeps 2 ms so the AudioLoader thread can
        // wake.
        for (int i = 0; i < steps && (playback == null || playback.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(2);
        }
    }

    private static DataSource chineseClip(int clip) {
        try {
            // Builds the same asset@offset key as the transform in hostPlaysEveryClip, from where
            // the Chinese clip lies in the package. A missing asset fails the test.
            return DataSource.toDataSource("asset@" + RuntimeEnvironment.getApplication().getAssets()
                    .openFd("learningitems/languageguide/zh_cn/commonbasics/audio/commonbasics_" + clip + "_zh_cn.wav")
                    .getStartOffset());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void installEnglishPack(Context context) throws Exception {
        // Empty files are enough because the shadow player takes each clip's length from the media
        // info provider, not from the file.
        for (int clip : CLIPS) {
            File file = new File(context.getFilesDir(), "languagepacks/en_us/commonbasics/audio/commonbasics_"
                    + clip + "_en_us.wav");
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
    }

    private static DataSource englishClip(Context context, int clip) {
        // Compared as a path string, so it must match the path the app builds exactly, lower case
        // included.
        return DataSource.toDataSource(context.getFilesDir() + "/languagepacks/en_us/commonbasics/audio/commonbasics_"
                + clip + "_en_us.wav");
    }

    private static String toastText() {
        // Reads the text view inside the latest toast's custom view, so only the most recent toast
        // is checked.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(Ids.toast_text)).getText().toString();
    }
}
