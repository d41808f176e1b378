package com.caldetor.base.languagelu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.model.Answer;
import com.caldetor.base.languagelu.model.Category;
import com.caldetor.base.languagelu.model.CategoryItem;
import com.caldetor.base.languagelu.model.GuideItem;
import com.caldetor.base.languagelu.model.Language;
import com.caldetor.base.languagelu.model.Page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Quiz settings screen. It lets the user choose the mode, the number of questions and the topics,
 * and builds a question list from those choices.
 */
public class QuizActivity extends BaseActivity {
	
	/**
	 * Key for started status inside of saved instance bundle.
	 */
	private final String startedStatusKey = "QUIZ_STARTED_STATUS";
	
	/**
	 * Bundle key for quiz data.
	 */
	private final String bundleKey = "QUIZ_BUNDLE";
	
	/**
	 * Key for quiz type var inside of the quiz data bundle.
	 */
	private final String quizTypeKey = "QUIZ_TYPE";
	
	/**
	 * Quiz type; false - fixed, true - random.
	 */
	boolean quizType = true;
	
	/**
	 * Quiz started flag.
	 */
	boolean started;
	
	/**
	 * User has checked at least one topic flag.
	 */
	boolean hasCheckedTopic;
	
	/**
	 * User has dismissed the notice flag;
	 */
	boolean noticeDismissed;
	
	/**
	 * When set, the fixed quiz mode is preselected.
	 */
	boolean randomOrder;	
	
	/**
	 *  Quiz type listener.
	 */
	View.OnClickListener typeListener = new QuizModeClickListener(this);
	
	/**
	 * Question count listener.
	 */
	View.OnClickListener countListener = new QuizCountClickListener(this);
	
	/**
	 * Close bar click listener; it opens the settings.
	 */
	View.OnClickListener settingsListener = new OpenSettingsClickListener(this); 
	
	/**
	 * Select all topics checkbox click listener.
	 */
	View.OnClickListener selectAllListener = new SelectAllClickListener(this);
	
	/**
	 * Start quiz button click listener.
	 */
	View.OnClickListener startListener = new StartQuizClickListener(this); 
	
	/**
	 * Notice click listener; tapping the notice acknowledges it.
	 */
	View.OnClickListener noticeListener = new NoticeClickListener(this);
	
	/**
	 * Number of questions to pick.
	 */
	int questionCount  = 10;
	
	/**
	 * Time allowed per question, in milliseconds.
	 */
	static final long timePerQuestion = 60 * 1000;
	
	/**
	 * Runs the quiz time limit.
	 */
	private final Handler timerHandler = new Handler();
	
	/**
	 * The pending time limit, if any.
	 */
	private Runnable quizTimer;
	
	/**
	 * These static setters let the separate listener classes update the activity's flags.
	 */
	static void markStarted(QuizActivity activity) {
		activity.started = true;
	}
	
	static void markNoticeDismissed(QuizActivity activity) {
		activity.noticeDismissed = true;
	}
	
	static void markRandomOrder(QuizActivity activity) {
		activity.randomOrder = true;
	}
	
	/**
	 * Handles quiz activity creation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundleState = null;
		
		setContentView(Layouts.quiz);
		
		// check if there is saved data
		if (savedInstanceState != null && savedInstanceState.containsKey(bundleKey))
		{
			bundleState = savedInstanceState.getBundle(bundleKey);
			// Only the started status and the quiz type survive recreation. Topic checks, the
			// question count and the notice flag start fresh.
			started = bundleState.getBoolean(startedStatusKey);
			quizType = bundleState.getBoolean(quizTypeKey);
		}
		else
		{
			// The language is applied only on a fresh start, not on recreation.
			LanguageManager.applyLanguage(this, null);
		}
	}
	
	/**
	 * Gets the current type of quiz.
	 * @return True if the quiz is in randomly mode, false if the quiz is fixed mode.
	 */
	public final boolean getQuizType()
	{
		return quizType;
	}
	
	/**
	 * Handles activity resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if (started) {
			showPage(this, Page.QuizStarted);
		} else {
			showPage(this, Page.Quiz);
		}		
		
		String startQuiz = LanguageManager.getLocalizedString(this, Strings.startQuiz);
		String selectTopics = LanguageManager.getLocalizedString(this, Strings.selectTopics);
		String questionsPerSection = LanguageManager.getLocalizedString(this, Strings.questionsPerSection);
		String notice = LanguageManager.getLocalizedString(this, Strings.quizNotice);
		String sectionTitle = LanguageManager.getLocalizedString(this, Strings.quizModeTitle);
		String randomText = LanguageManager.getLocalizedString(this, Strings.randomMode);
		String fixedText = LanguageManager.getLocalizedString(this, Strings.fixedMode);

		// Setup quiz settings UI
		if (!started) {	
			
			ViewGroup container = (ViewGroup) findViewById(Ids.quizContainer);
			container.removeAllViews();
			LayoutInflater inflator =
		    (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflator.inflate(Layouts.quizSettings, container);
			Language target = LanguageManager.getTargetLanguage();
			String language = null;
			
			if (target == Language.EN_US) {
				language = LanguageManager.getLocalizedString(this, Strings.languageEnglish);
			} else if (target == Language.ZH_CN) {
				language = LanguageManager.getLocalizedString(this, Strings.languageChinese);
			}
			else if (target == Language.FR_FR) {
				language = LanguageManager.getLocalizedString(this, Strings.languageFrench);
			}
			else if (target == Language.DE_DE) {
				language = LanguageManager.getLocalizedString(this, Strings.languageGerman);
			}
			else if (target == Language.ES_ES) {
				language = LanguageManager.getLocalizedString(this, Strings.languageSpanish);
			}
			else if (target == Language.JA_JP) {
				language = LanguageManager.getLocalizedString(this, Strings.languageJapanese);
			}
			else if (target == Language.KO_KR) {
				language = LanguageManager.getLocalizedString(this, Strings.languageOther);
			}
			
			// title text (start new quiz, etc)
			TextView textControl = (TextView)findViewById(Ids.quizTitle);
			textControl.setText(startQuiz);
			
			// section title (fixed vs random quiz mode)
			textControl = (TextView)findViewById(Ids.quizModeTitle);
			textControl.setText(sectionTitle);
			
			// quiz type random mode
			RadioButton radio = (RadioButton)findViewById(Ids.randomModeRadio);			
			radio.setText(randomText);
			radio.setOnClickListener(typeListener);
			// The chosen mode stays checked, also after a rotation; randomOrder preselects the fixed
			// radio.
			quizType = quizType && !randomOrder;
			radio.setChecked(quizType);
			radio.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			
			// fixed quiz mode
			radio = (RadioButton)findViewById(Ids.fixedModeRadio);
			radio.setText(fixedText);
			radio.setOnClickListener(typeListener);
			radio.setChecked(!quizType);
			radio.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			
			// language title
			textControl = (TextView)findViewById(Ids.languageTitle);
			textControl.setText(language);
			
			textControl = (TextView)findViewById(Ids.selectTopicsTitle);
			textControl.setText(selectTopics);			
			
			textControl = (TextView)findViewById(Ids.questionsPerSectionTitle);
			textControl.setText(questionsPerSection);
			
			ImageView imageControl = (ImageView)findViewById(Ids.startQuizButton);
			imageControl.setOnClickListener(startListener);
			
			// notice
			((TextView)findViewById(Ids.noticeText)).setText(notice);
			findViewById(Ids.noticeText).setOnClickListener(noticeListener);
			
			// close bar button
			View close = findViewById(Ids.closeButton);
			close.setOnClickListener(settingsListener);
			
			RadioButton section1 = (RadioButton)findViewById(Ids.questionCountRadio1);
			section1.setOnClickListener(countListener);
			section1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			
			RadioButton section2 = (RadioButton)findViewById(Ids.questionCountRadio2);
			section2.setOnClickListener(countListener);
			section2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			
			RadioButton section3 = (RadioButton)findViewById(Ids.questionCountRadio3);
			section3.setOnClickListener(countListener);
			section3.setBackgroundColor(getResources().getColor(android.R.color.transparent));		
		
			// Add quiz topics
			LinearLayout sectionContainer = (LinearLayout)findViewById(Ids.topicList);
			// The select-all checkbox goes in at index 0 with a null tag. buildQuestions and
			// validateSettings depend on it being child 0 and on every later child holding a
			// Category tag.
			CheckBox checkboxControl = new CheckBox(this);			
			Category category;
			String categoryTitle;
			String selectAll = LanguageManager.getLocalizedString(this, Strings.selectAllTopics);
			List<Category> guides = LanguageManager.getGuides(this);			
			CheckBox checkbox;
			int totalCount = 0;
			
			// The select-all label shows the total across topics. For example, topics of 10, 12
			// and 8 items give "(30)".
			for (int i = 0; i < guides.size(); i++) {
				category = guides.get(i);				
				totalCount += category.items.size();
			}
			
			// add select all topic
			categoryTitle = selectAll + " (" + totalCount + ")";
			checkboxControl.setText(categoryTitle);
			checkboxControl.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			checkboxControl.setTextAppearance(this, MiscIds.topicCheckboxText);			
		    checkboxControl.setOnClickListener(selectAllListener);		    
		    checkboxControl.setTag(null);
	    	sectionContainer.addView(checkboxControl,0);			
						
			for (int i = 0; i < guides.size(); i++) {
				category = guides.get(i);
				checkbox = new CheckBox(this);
				checkbox.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				checkbox.setTextAppearance(this, MiscIds.topicCheckboxText);
				categoryTitle = category.name;
				categoryTitle += " (" + category.items.size() + ")";
				checkbox.setText(categoryTitle);
				checkbox.setTag(category);
				sectionContainer.addView(checkbox);
			}
			
			// select the default radio button control
			radio = (RadioButton)findViewById(Ids.randomModeRadio);
			radio.setChecked(quizType);
		}
	}
	
	/**
	 * Handles activity save call.
	 */
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The started flag and quiz type are nested in one bundle under bundleKey, which onCreate
		// checks for.
		super.onSaveInstanceState(savedInstanceState);
		
		Bundle dataBundle = new Bundle();
		dataBundle.putBoolean(startedStatusKey, started);
		dataBundle.putBoolean(quizTypeKey, quizType);
		
		savedInstanceState.putBundle(bundleKey, dataBundle);
	}
	
	/**
	 * Builds the quiz questions from the checked topics.
	 */
	static List buildQuestions(QuizActivity activity) {
		List questions = new ArrayList();
		LinearLayout sectionContainer = (LinearLayout) activity.findViewById(Ids.topicList);
		List<Category> topics = new ArrayList<Category>();
		
		for (int i = 0; i < sectionContainer.getChildCount(); i++) {
			CheckBox checkbox = (CheckBox) sectionContainer.getChildAt(i);
			// the first checkbox selects all topics
			if (i > 0 && checkbox.isChecked()) {
				topics.add((Category) checkbox.getTag());
			} else if (i > 0 && ((CheckBox) sectionContainer.getChildAt(0)).isChecked()) {
				topics.add((Category) checkbox.getTag());
			}
		}
		// This is set from the actual topics, so select-all alone counts as having a topic.
		activity.hasCheckedTopic = topics.size() > 0;
		
		int topicIndex = 0;
		for (Category category : topics) {
			int perTopic = activity.questionCount / topics.size();
			List items = activity.getQuestionsForTopic(Integer.valueOf(category.id));
			int added = 0;
			// Up to questionCount items are drawn per topic. The checks below cap the number
			// actually used.
			for (GuideItem item : (List<GuideItem>) pickRandomQuestions(items, activity.questionCount)) {
				// the last topic fills up the remaining questions
				boolean lastTopic = topicIndex == topics.size() - 1 && questions.size() < activity.questionCount;
				if (questions.size() >= activity.questionCount
						|| (lastTopic ? questions.size() >= activity.questionCount : added >= perTopic)) {
					break;
				}
				Answer answer = createAnswer(item, category);
				answer.selected = true;
				// Each question gets wrong options drawn from the same topic's items.
				answer.options = pickOptions(items, answer, category);
				questions.add(answer);
				added++;
			}
			topicIndex++;
		}
		
		return questions;
	}
	
	private static Answer createAnswer(GuideItem item, Category category) {
		Answer answer = new Answer();
		answer.title = item.title;
		answer.selected = false;
		answer.groupId = category.id;
		answer.label = category.name;
		answer.folder = category.name;
		answer.entry = item;
		answer.level = item.level;
		answer.categoryCode = category.code;
		
		return answer;
	}
	
	/**
	 * Returns the topic's items that exist in sourceItems and have content, in their natural sort
	 * order. An unknown id gives an empty list.
	 */
	final List getQuestionsForTopic(Integer topicId) {
		Category category;
		List<GuideItem> ret = new ArrayList<GuideItem>();
		List<Category> categories = LanguageManager.getGuides(this);
		
		for (int i = 0; i < categories.size(); i++) {
			category = categories.get(i);
			if (category.id == topicId) {
				for (int j = 0; j < category.items.size(); j++) {
					CategoryItem categoryItem = (CategoryItem) category.items.get(j);
					GuideItem item = (GuideItem) LanguageManager.sourceItems.get(categoryItem.itemId);
					if (item != null && item.translation != null)
						ret.add(item);
				}
				Collections.sort(ret);
			}
		}
		
		return ret;
	}
	
	/**
	 * Loops until it has four distinct wrong options, never the correct item itself, or all the
	 * other items of a smaller source. Options come out in ascending source-index order, not in
	 * pick order.
	 */
	private static List pickOptions(List source, Answer correctAnswer, Category category) {
		List<Answer> ret = new ArrayList<Answer>();
		int max = source.size();
		Random random = new Random();
		int index;
		GuideItem item;
		SparseArray selected = new SparseArray();
		
		while (selected.size() < Math.min(4, max - 1)) {
			index = random.nextInt(max);
			item = (GuideItem) source.get(index);
			
			// skip the correct answer and items already picked
			if (!item.equals(correctAnswer.entry) && selected.get(index) == null)
				selected.put(index, item);
		}
		
		for (int i = 0; i < selected.size(); i++) {
			ret.add(createAnswer((GuideItem) selected.valueAt(i), category));
		}

		return ret;
	}
	
	/**
	 * Draws distinct random indexes until it has min(pickCount, source size) items. An empty
	 * source or a zero pickCount returns an empty list without drawing. The result is sorted, so
	 * pick order is lost.
	 */
	private static List pickRandomQuestions(List source, int pickCount) {
		int max = source.size();
		Random random = new Random();
		int index;
		List<GuideItem> selected = new ArrayList<GuideItem>();
		SparseArray<GuideItem> filter = new SparseArray<GuideItem>();
		GuideItem item;
		
		while (selected.size() < pickCount && selected.size() < source.size()) {
			index = random.nextInt(max);
			item = filter.get(index);
			
			if (item == null) {			
				Log.i("TAG", "random filter guide items index: " + index);
				item = (GuideItem) source.get(index);
				filter.put(index, item);
				selected.add(item);
			}
		}
		
		// sort the picked items
		Collections.sort(selected);
		
		return selected;
	}	
	
	/**
	 * Checks the quiz settings and adds a message to the list for each problem found.
	 */
	static boolean validateSettings(QuizActivity activity, List errors) {
		boolean valid = false;
		String noTopic = LanguageManager.getLocalizedString(activity, Strings.noTopicSelected);
		String noNotice = LanguageManager.getLocalizedString(activity, Strings.noticeNotDismissed);
		LinearLayout sectionContainer = (LinearLayout) activity.findViewById(Ids.topicList);
		
		activity.hasCheckedTopic = false;
		for (int i = 0; i < sectionContainer.getChildCount(); i++) {
			if (((CheckBox) sectionContainer.getChildAt(i)).isChecked()) {
				activity.hasCheckedTopic = true;
				break;
			}
		}
		
		boolean topicValid;
		if (!activity.hasCheckedTopic) {
			errors.add(noTopic);
			topicValid = false;
		} else {
			topicValid = true;
		}
		
		if (!activity.noticeDismissed) {
			errors.add(noNotice);
		} else {
			valid = topicValid;
		}
		
		return valid;
	}
	
	/**
	 * Shows the chosen quiz mode on the mode radios.
	 */
	void showQuizMode() {
		((RadioButton)findViewById(Ids.randomModeRadio)).setChecked(quizType);
		((RadioButton)findViewById(Ids.fixedModeRadio)).setChecked(!quizType);
	}
	
	/**
	 * Shows the chosen question count on the count radios: 10, 20, or else 50.
	 */
	void showQuestionCount() {
		((RadioButton)findViewById(Ids.questionCountRadio1)).setChecked(questionCount == 10);
		((RadioButton)findViewById(Ids.questionCountRadio2)).setChecked(questionCount == 20);
		((RadioButton)findViewById(Ids.questionCountRadio3)).setChecked(questionCount != 10 && questionCount != 20);
	}
	
	/**
	 * Starts the time limit of the quiz just committed: timePerQuestion for each of its
	 * questions. When it runs out, QuizTimeoutRunnable ends the quiz unless it has finished.
	 */
	void startQuizTimer() {
		getSupportFragmentManager().executePendingTransactions();
		QuizItemFragment fragment = (QuizItemFragment) getSupportFragmentManager().findFragmentById(Ids.quizContainer);
		quizTimer = new QuizTimeoutRunnable(fragment);
		timerHandler.postDelayed(quizTimer, timePerQuestion * fragment.quizItems.getItems().size());
	}
	
	/**
	 * Drops a pending time limit, so it never runs after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		timerHandler.removeCallbacks(quizTimer);
		super.onDestroy();
	}
}
