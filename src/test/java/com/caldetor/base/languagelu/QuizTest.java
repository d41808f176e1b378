/*
 * Exercises the quiz end to end under Robolectric. A test opens Quiz from the Home tile, makes
 * setup choices through view clicks and starts the quiz, then reads the question fragment, its
 * answer list and the summary activity. Each opening stores its ActivityController in a field, so
 * pause, resume, recreate and saved-state steps act on the most recently opened quiz. Other tests
 * call the static validateSettings and buildQuestions directly on a set-up activity, or edit the
 * app's SQLite database before a second quiz reads it. Looper idling and faked time stand in for
 * real waiting.
 */
package com.caldetor.base.languagelu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.caldetor.base.languagelu.model.Answer;
import com.caldetor.base.languagelu.model.Category;
import com.caldetor.base.languagelu.model.QuizAnswer;
import com.caldetor.base.languagelu.model.QuizAnswers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Overwritten on every openQuiz call, so it controls the latest quiz, not the first one a test
     * opened.
     */
    private ActivityController<QuizActivity> controller;

    /** Home, then the Quiz tile; keeps the controller to pause and resume the quiz. */
    private QuizActivity openQuiz() {
        HomeActivity home = AppStart.home();
        home.findViewById(Ids.menuQuiz).performClick();
        // Clicking the tile only records the started intent in the shadow. Building from that
        // intent gives the quiz the same extras Home passed, and setup() runs it through create,
        // start, resume and visible.
        controller = Robolectric.buildActivity(QuizActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        return controller.get();
    }

    private static LinearLayout topics(QuizActivity quiz) {
        return (LinearLayout) quiz.findViewById(Ids.topicList);
    }

    /** Taps the notice, a question count (0: none) and the topics (1 = the first topic), then Start. */
    private static QuizItemFragment start(QuizActivity quiz, int countRadio, int... topicRows) {
        quiz.findViewById(Ids.noticeText).performClick();
        // Zero leaves the default count radio as it is.
        if (countRadio != 0) {
            quiz.findViewById(countRadio).performClick();
        }
        for (int row : topicRows) {
            // Row indices count the select-all box as row 0, so row 1 is the first real topic.
            topics(quiz).getChildAt(row).performClick();
        }
        quiz.findViewById(Ids.startQuizButton).performClick();
        // Without idling the main looper, the posted fragment transaction would not have run yet
        // and findFragmentById could still return null.
        ShadowLooper.idleMainLooper();
        return (QuizItemFragment) quiz.getSupportFragmentManager().findFragmentById(Ids.quizContainer);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String toastText() {
        // These toasts use a custom view, and the message is read from its toast_text view.
        return text(ShadowToast.getLatestToast().getView(), Ids.toast_text);
    }

    private static List<String> rows(QuizSummaryActivity summary) {
        ViewGroup table = (ViewGroup) summary.findViewById(R.id.quizResultTable);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < table.getChildCount(); i++) {
            // Only the first cell of each table row is read; it carries the whole "topic:
            // right/asked = percent" line.
            rows.add(((TextView) ((TableRow) table.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return rows;
    }

    @Test
    public void setupShowsTheSixTopicsWithTheirCounts() {
        QuizActivity quiz = openQuiz();
        List<String> boxes = new ArrayList<String>();
        for (int i = 0; i < topics(quiz).getChildCount(); i++) {
            boxes.add(((CheckBox) topics(quiz).getChildAt(i)).getText().toString());
        }
        // Six topics of six phrases each give 36 for the select-all box, which comes first.
        assertEquals(asList(quiz.getString(Strings.selectAllTopics) + " (36)", "CommonBasics (6)", "Directions (6)",
                "People (6)", "Places (6)", "DateAndTime (6)", "Numbers (6)"), boxes);
        assertFalse(text(quiz, Ids.languageTitle).isEmpty());
    }

    @Test
    public void startWithoutTopicShowsTheErrorsAndStartsNothing() {
        QuizActivity quiz = openQuiz();
        quiz.findViewById(Ids.startQuizButton).performClick();
        // The check uses contains rather than equals because the notice is also undismissed here,
        // so the toast holds more than one message.
        assertTrue(toastText().contains(quiz.getString(Strings.noTopicSelected)));
        assertNull(quiz.getSupportFragmentManager().findFragmentById(Ids.quizContainer));
    }

    @Test
    public void startWithoutChoosingACountAsksTheTenThatTheSetupShows() {
        QuizActivity quiz = openQuiz();
        assertTrue(((RadioButton) quiz.findViewById(Ids.questionCountRadio1)).isChecked());
        // Radio 1 asks for 10 questions, but topic 1 holds only 6 phrases, so the quiz is cut to
        // 6.
        assertEquals(6, start(quiz, 0, 1).quizItems.getItems().size());
    }

    @Test
    public void aTopicCheckedAndThenUncheckedNoLongerCounts() {
        QuizActivity quiz = openQuiz();
        topics(quiz).getChildAt(1).performClick();
        // This Start fails on the undismissed notice while the topic is checked. The next tap
        // unchecks the topic, so the later Start must report that no topic is chosen.
        quiz.findViewById(Ids.startQuizButton).performClick();
        topics(quiz).getChildAt(1).performClick();
        quiz.findViewById(Ids.noticeText).performClick();
        quiz.findViewById(Ids.startQuizButton).performClick();
        assertTrue(toastText().contains(quiz.getString(Strings.noTopicSelected)));
        assertNull(quiz.getSupportFragmentManager().findFragmentById(Ids.quizContainer));
    }

    @Test
    public void theChosenModeStaysChosenAfterARotation() {
        QuizActivity quiz = openQuiz();
        quiz.findViewById(Ids.fixedModeRadio).performClick();
        // recreate() destroys and rebuilds the activity the way a configuration change does,
        // passing the saved instance state along.
        quiz = controller.recreate().get();
        // getQuizType reports false once fixed mode is chosen.
        assertFalse(quiz.getQuizType());
        assertTrue(((RadioButton) quiz.findViewById(Ids.fixedModeRadio)).isChecked());
        assertFalse(((RadioButton) quiz.findViewById(Ids.randomModeRadio)).isChecked());
    }

    @Test
    public void aTopicOfThreePhrasesOffersEachQuestionTheOtherTwo() {
        QuizActivity quiz = openQuiz();
        int topicId = ((Category) topics(quiz).getChildAt(1).getTag()).id;
        // The app's copy of the database is edited in place; the quiz opened next reads from it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(quiz.getDatabasePath("database.sqlite").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // Removes three of the topic's six phrase links, leaving 3; the subquery picks whichever
        // three rows it finds first.
        db.execSQL("DELETE FROM Category_LearningItem WHERE CategoryId = ? AND LearningItemId IN"
                + " (SELECT LearningItemId FROM Category_LearningItem WHERE CategoryId = ? LIMIT 3)",
                new Object[] {topicId, topicId});
        db.close();

        // A new quiz is opened so that its question list is built from the edited database.
        QuizItemFragment fragment = start(openQuiz(), 0, 1);
        Set<Object> phrases = new HashSet<Object>();
        for (Object question : fragment.quizItems.getItems()) {
            phrases.add(((Answer) question).entry);
        }
        assertEquals(3, phrases.size());
        ViewGroup options = (ViewGroup) fragment.getView().findViewById(R.id.quizCardRadioGroup);
        Set<Object> shown = new HashSet<Object>();
        for (int i = 0; i < options.getChildCount(); i++) {
            // The card has more option slots than there are phrases. Only visible slots are
            // collected, and they must be exactly the three phrases, the right one included.
            if (options.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(((Answer) options.getChildAt(i).getTag()).entry);
            }
        }
        assertEquals(phrases, shown);
    }

    @Test
    public void anAnswerGivenAfterTheProcessWasKilledStillCounts() {
        QuizActivity quiz = openQuiz();
        start(quiz, Ids.questionCountRadio1, 1);
        Bundle saved = new Bundle();
        // Pause, save and stop is the sequence the system runs before it may kill the process.
        controller.pause().saveInstanceState(saved).stop();
        // Writing the bundle to a parcel and reading it back drops every object reference, as a
        // real process death does; only the parcelable data the quiz saved comes back.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // Without the app's class loader, the app's own parcelable types inside the bundle could
        // not be read back.
        restored.setClassLoader(QuizActivity.class.getClassLoader());

        // setup(restored) passes the rebuilt bundle to creation, so the fragment and its lists are
        // rebuilt from saved state.
        quiz = Robolectric.buildActivity(QuizActivity.class, quiz.getIntent()).setup(restored).get();
        QuizItemFragment fragment = (QuizItemFragment) quiz.getSupportFragmentManager().findFragmentById(Ids.quizContainer);
        Answer current = (Answer) fragment.quizItems.getItems().get(0);
        ViewGroup options = (ViewGroup) fragment.getView().findViewById(R.id.quizCardRadioGroup);
        for (int i = 0; i < options.getChildCount(); i++) {
            // This is an identity compare: the right option is tagged with the question object
            // itself, so the tag must be the restored list entry, not an equal copy.
            if (options.getChildAt(i).getTag() == current) {
                options.getChildAt(i).performClick();
            }
        }
        QuizAnswer first = (QuizAnswer) fragment.answers.getItems().get(0);
        assertTrue(first.answered && first.correct);
    }

    @Test
    public void textQuizOfTenQuestionsEndsOnTheSummary() {
        QuizActivity quiz = openQuiz();
        QuizItemFragment fragment = start(quiz, Ids.questionCountRadio1, 1, 2);
        View root = fragment.getView();
        // Pauses and resumes before the first answer; the question label must still read 1 / 10
        // afterwards.
        controller.pause().resume();
        assertEquals("1 / 10", text(quiz, R.id.questionNumberLabel));

        for (int q = 0; q < 10; q++) {
            ViewGroup options = (ViewGroup) root.findViewById(R.id.quizCardRadioGroup);
            assertEquals(5, options.getChildCount());
            Answer current = (Answer) fragment.quizItems.getItems().get(q);
            assertEquals((q + 1) + " / 10", text(root, R.id.questionNumberLabel));
            assertTrue(text(root, R.id.questionText).startsWith(current.entry.title));
            // Questions 0, 1, 3, 4, 5 and 6 are answered right, six of ten, which gives the 60%
            // checked below. The assertions also expect this to come out as 4 of 5 for
            // CommonBasics and 2 of 5 for Directions.
            boolean chooseRight = q < 7 && q != 2;
            View choice = null;
            int rightOnes = 0;
            for (int i = 0; i < 5; i++) {
                boolean right = options.getChildAt(i).getTag() == current;
                rightOnes += right ? 1 : 0;
                // For a wrong answer the loop keeps overwriting choice, so the last wrong option
                // of the five is the one picked.
                if (right == chooseRight) {
                    choice = options.getChildAt(i);
                }
            }
            // Exactly one of the five options may carry the question's own object as its tag.
            assertEquals(1, rightOnes);
            choice.performClick();
            if (q == 9) {
                // On the tenth question the submit label switches to the last-question text.
                assertEquals(quiz.getString(R.string.quiz_submit_last), text(root, R.id.submitQuestionLabel));
            }
            // The floating button submits the chosen option; after the tenth question the quiz is
            // expected to finish.
            root.findViewById(R.id.fab_image).performClick();
        }

        assertTrue(quiz.isFinishing());
        // The summary is the activity the quiz started when it finished.
        QuizSummaryActivity summary = AppStart.next(quiz);
        assertEquals("6/10 = 60%", text(summary, R.id.resultsPercentage));
        assertEquals(asList("CommonBasics: 4/5 = 80%", "Directions: 2/5 = 40%"), rows(summary));
    }

    @Test
    public void audioQuizPlaysTheTranslationOfItsQuestionAndReplaysIt() throws Exception {
        // a bundled clip is told apart by where it lies in the app's package
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        List<DataSource> played = new ArrayList<DataSource>();
        // Records every source handed to the player. MediaInfo(100, 0) declares a 100 ms clip that
        // prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        QuizActivity quiz = openQuiz();
        // Fixed mode is chosen here, and the test expects a clip to play as soon as the first
        // question shows.
        quiz.findViewById(Ids.fixedModeRadio).performClick();
        QuizItemFragment fragment = start(quiz, Ids.questionCountRadio1, 1);
        Answer first = (Answer) fragment.quizItems.getItems().get(0);
        // The expected clip is the first question's translation audio from the bundled
        // common-basics folder, keyed by its offset in the same way as the transform above.
        DataSource clip = DataSource.toDataSource("asset@" + quiz.getAssets().openFd(
                "learningitems/languageguide/zh_cn/commonbasics/audio/" + first.entry.translation.audioFile).getStartOffset());
        assertEquals(asList(clip), played);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.audioActivityImage).getVisibility());

        fragment.getView().findViewById(R.id.quizcard_replay_button).performClick();
        // The replay button plays the same clip again, appended after the first play.
        assertEquals(asList(clip, clip), played);
    }

    @Test
    public void timeLimitOfOneMinutePerQuestionEndsTheQuiz() {
        QuizActivity quiz = openQuiz();
        start(quiz, Ids.questionCountRadio1, 1, 2);
        // Ten questions at one minute each give 600 seconds; one second short of that, the quiz
        // must still be running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10 * 60 - 1));
        assertFalse(quiz.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(quiz.isFinishing());
        // On time-out, the toast shows the time-out message and the summary is started.
        assertEquals(quiz.getString(Strings.quizTimedOut), toastText());
        assertEquals(QuizSummaryActivity.class.getName(),
                shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void validationListsEachMissingStep() {
        QuizActivity quiz = openQuiz();
        String noTopic = quiz.getString(Strings.noTopicSelected);
        String noNotice = quiz.getString(Strings.noticeNotDismissed);
        List errors = new ArrayList();
        // validateSettings appends message strings to the list and reports both problems in one
        // pass, topic first and then notice.
        assertFalse(QuizActivity.validateSettings(quiz, errors));
        assertEquals(asList(noTopic, noNotice), errors);

        quiz.findViewById(Ids.noticeText).performClick();
        // Tapping the notice dismisses it by setting it to GONE.
        assertEquals(View.GONE, quiz.findViewById(Ids.noticeText).getVisibility());
        errors.clear();
        assertFalse(QuizActivity.validateSettings(quiz, errors));
        assertEquals(asList(noTopic), errors);

        // Row 3 is a single real topic, and that alone satisfies the topic rule.
        topics(quiz).getChildAt(3).performClick();
        errors.clear();
        assertTrue(QuizActivity.validateSettings(quiz, errors));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void questionsComeFromTheChosenTopicsOnlyAndNeverMoreThanAsked() {
        QuizActivity quiz = openQuiz();
        quiz.findViewById(Ids.questionCountRadio1).performClick();
        // Rows 2 and 4 are Directions and Places, six phrases each, so 12 in total.
        topics(quiz).getChildAt(2).performClick();
        topics(quiz).getChildAt(4).performClick();
        Set<Integer> chosen = new HashSet<Integer>(asList(((Category) topics(quiz).getChildAt(2).getTag()).id,
                ((Category) topics(quiz).getChildAt(4).getTag()).id));

        List<Answer> questions = QuizActivity.buildQuestions(quiz);
        // With 10 asked and 12 available, each question must be a different phrase, and every one
        // must belong to a chosen topic.
        assertEquals(10, questions.size());
        Set<Object> phrases = new HashSet<Object>();
        for (Answer question : questions) {
            assertTrue(chosen.contains(question.groupId));
            phrases.add(question.entry);
        }
        assertEquals(10, phrases.size());

        // 50 asked, 12 phrases in the two topics
        quiz.findViewById(Ids.questionCountRadio3).performClick();
        // When more questions are asked than phrases exist, the list stops at the number of
        // phrases instead of repeating any.
        assertEquals(12, QuizActivity.buildQuestions(quiz).size());
    }

    @Test
    public void everyQuestionOffersFourOtherPhrasesOfItsTopicAndAnyOfThemCanBeOffered() {
        QuizActivity quiz = openQuiz();
        quiz.findViewById(Ids.questionCountRadio3).performClick();
        // Row 0 is select-all, so all 36 phrases are in play, and asking for 50 yields 36.
        topics(quiz).getChildAt(0).performClick();
        Set<Object> offered = new HashSet<Object>();
        // Three rounds let the random choice of options vary; across them, every one of the 36
        // phrases must turn up as some question's option.
        for (int round = 0; round < 3; round++) {
            List<Answer> questions = QuizActivity.buildQuestions(quiz);
            assertEquals(36, questions.size());
            for (Answer question : questions) {
                Set<Object> others = new HashSet<Object>();
                for (Answer option : (List<Answer>) question.options) {
                    assertEquals(question.groupId, option.groupId);
                    others.add(option.entry);
                }
                // A set of size four from the option entries means four different phrases; the
                // next check makes sure none of them is the question's own.
                assertEquals(4, others.size());
                assertFalse(others.contains(question.entry));
                offered.addAll(others);
            }
        }
        assertEquals(36, offered.size());
    }

    @Test
    public void summaryCountsRightAnswersPerTopic() {
        QuizAnswers results = new QuizAnswers();
        results.setItems(asList(result(7, "B", true), result(3, "A", false), result(7, "B", false),
                result(7, "B", false), result(3, "A", true)));
        // The results travel as a parcelable extra under "quiz_results", which the summary reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizSummaryActivity.class)
                .putExtra("quiz_results", results);
        QuizSummaryActivity summary = Robolectric.buildActivity(QuizSummaryActivity.class, intent).setup().get();
        assertEquals("2/5 = 40%", text(summary, R.id.resultsPercentage));
        // Topic 7, B, has 1 right of 3, shown as 33%; topic 3, A, has 1 of 2, shown as 50%, and
        // its row comes first. Overall, 2 of 5 gives 40%.
        assertEquals(asList("A: 1/2 = 50%", "B: 1/3 = 33%"), rows(summary));
    }

    /**
     * Sets only the topic id, the topic label, answered and correct, which is what the summary
     * groups and counts by.
     */
    private static QuizAnswer result(int topicId, String topic, boolean correct) {
        QuizAnswer result = new QuizAnswer();
        result.answer = new Answer();
        result.answer.groupId = topicId;
        result.answer.label = topic;
        result.answered = true;
        result.correct = correct;
        return result;
    }
}
