/*
 * Lets the user choose categories and a question count, then builds a randomized quiz and hands it
 * to QuizItemActivity as JSON. While quizStarted is false, onResume inflates the setup layout into
 * the content frame and fills its labels from ConfigCache.configItems. It then adds an "All
 * categories" checkbox followed by one checkbox per ConfigCache category, each tagged with its
 * Category. The begin listener validates the choices, then buildQuizQuestions reads the checked
 * boxes, samples guide items per category and attaches up to four distractors to each question.
 * quizStarted survives recreation through a nested bundle saved in onSaveInstanceState and read
 * back in onCreate.
 */
package com.lorrivia.mobile.apps.languagelu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrivia.mobile.apps.languagelu.helper.ConfigCache;
import com.lorrivia.mobile.apps.languagelu.helper.ErrorReporter;
import com.lorrivia.mobile.apps.languagelu.model.Category;
import com.lorrivia.mobile.apps.languagelu.model.CategoryItem;
import com.lorrivia.mobile.apps.languagelu.model.ConfigItem;
import com.lorrivia.mobile.apps.languagelu.model.GuideItem;
import com.lorrivia.mobile.apps.languagelu.model.Language;
import com.lorrivia.mobile.apps.languagelu.model.QuizItem;
import com.lorrivia.mobile.apps.languagelu.model.Screen;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class QuizActivity extends BaseActivity {
	/**
	 * Key of the started flag inside the nested bundle, which is itself stored under
	 * quizBundleKey.
	 */
	private final String startedStatusKey = "QUIZ_STARTED_STATUS";
	private final String quizBundleKey = "QUIZ_BUNDLE";
	/**
	 * Set true only after a quiz has been handed off. While true, onResume leaves the content
	 * frame untouched and sets the started screen.
	 */
	boolean quizStarted;
	/**
	 * Recomputed from the checkboxes by validateQuizSetup and buildQuizQuestions, so the value set
	 * by categoryClickListener does not decide validation.
	 */
	boolean hasCategorySelected;
	/**
	 * Set by questionCountListener and not reset anywhere in this class, so after one count click
	 * the count check passes for the life of the instance.
	 */
	boolean hasQuestionCountSelected;
    /**
     * Number of questions to build; it stays 0 until a count button carrying a tag is clicked.
     */
    int questionCount = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz); 
        // Only the started flag is restored; category and count choices start from their defaults
        // after recreation.
        if (null != savedInstanceState){
		   if (savedInstanceState.containsKey(quizBundleKey)){
			   Bundle quizBundle = savedInstanceState.getBundle(quizBundleKey);
			   this.quizStarted = quizBundle.getBoolean(startedStatusKey);
		   }
		}
    }
    
    @Override
	protected void onResume(){
		super.onResume();
		if (this.quizStarted){
			setScreen(Screen.QuizStarted);
		} else {
			setScreen(Screen.Quiz);
		}
        // These lookups run whether or not the quiz has started, but the items are read only in
        // the setup branch.
        ConfigItem currentLanguageLabel,selectCategoryLabel,numberOfQuestionsLabel,startQuizLabel;
        currentLanguageLabel = ConfigCache.configItems.get("configitem_quizsetup_selectedlanguage_label");
        selectCategoryLabel = ConfigCache.configItems.get("configitem_quizsetup_selectedcategories_label");
        numberOfQuestionsLabel = ConfigCache.configItems.get("configitem_quizsetup_selectednumberofquestions_label");
        startQuizLabel = ConfigCache.configItems.get("configitem_quizsetup_startquiz_label");
		
		if (!this.quizStarted){
			ViewGroup parent = (ViewGroup) findViewById(R.id.uxQuizContentFrameLayout);
			// Clearing the frame first keeps repeated resumes from stacking a second copy of the
			// setup layout and its category checkboxes.
			parent.removeAllViews();
	
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.quiz_setup_layout, parent);

	        //Set the correct label, fetched from strings (cached version)
	        Language currentlanguage;
	        currentlanguage = ConfigCache.getLanguage();
	        ConfigItem currentlanguageitem;

			// A language with no matching branch leaves the item null, and setText below then
			// throws NullPointerException.
			if(currentlanguage == Language.EN_US){
				currentlanguageitem = ConfigCache.configItems.get("configitem_settings_language_english");
			}else if(currentlanguage == Language.ZH_CN){
				currentlanguageitem = ConfigCache.configItems.get("configitem_settings_language_chinese");
			}else if(currentlanguage == Language.FR_FR){
				currentlanguageitem = ConfigCache.configItems.get("configitem_settings_language_french");
			}else if(currentlanguage == Language.DE_DE){
				currentlanguageitem = ConfigCache.configItems.get("configitem_settings_language_german");
			}else if(currentlanguage == Language.ES_ES){
				currentlanguageitem = ConfigCache.configItems.get("configitem_settings_language_spanish");
			}else if(currentlanguage == Language.JA_JP){
				currentlanguageitem = ConfigCache.configItems.get("configitem_settings_language_japanese");
			}else if(currentlanguage == Language.KO_KR){
				currentlanguageitem = ConfigCache.configItems.get("configitem_settings_language_korean");
			}else{
				currentlanguageitem = null;
			}
			
	        TextView currentLanguageLabelText = (TextView) findViewById(R.id.uxCurrentLearningLanguageLabel);
	        currentLanguageLabelText.setText(currentLanguageLabel.value);
	        TextView currentLanguageText = (TextView) findViewById(R.id.uxCurrentLearningLanguage);
	        currentLanguageText.setText(currentlanguageitem.value);
	        
	        TextView selectCategoryLabelText = (TextView) findViewById(R.id.uxSelectCategoriesLabel);
	        selectCategoryLabelText.setText(selectCategoryLabel.value);
	        
	        TextView numberOfQuestionsText = (TextView) findViewById(R.id.uxSelectNumberQuestionsLabel);
	        numberOfQuestionsText.setText(numberOfQuestionsLabel.value);
	        
	        ImageView btnBeginQuiz = (ImageView)findViewById(R.id.uxBeginQuizButton);
	        btnBeginQuiz.setOnClickListener(beginListener);
	
	        TextView beginQuizText = (TextView) findViewById(R.id.uxBeginQuizLabel);
	        beginQuizText.setText(startQuizLabel.value);
	
	        findViewById(R.id.uxChangeSettingsButton).setOnClickListener(this.settingsListener);
	
	        // questionCountListener reads a String tag from these buttons, so each button's count
	        // depends on the tag it carries; a button without a tag leaves the count unchanged.
	        RadioButton radio10 = (RadioButton) findViewById(R.id.uxNumberOfQuestionRadioGroupOne);
	        radio10.setOnClickListener(questionCountListener);
	        radio10.setBackgroundColor(getResources().getColor(android.R.color.transparent));
	        
	        RadioButton radio20 = (RadioButton) findViewById(R.id.uxNumberOfQuestionRadioGroupTwo);
	        radio20.setOnClickListener(questionCountListener);
	        radio20.setBackgroundColor(getResources().getColor(android.R.color.transparent));
	        
	        RadioButton radio30 = (RadioButton) findViewById(R.id.uxNumberOfQuestionRadioGroupThree);
	        radio30.setOnClickListener(questionCountListener);
	        radio30.setBackgroundColor(getResources().getColor(android.R.color.transparent));
	
	        LinearLayout listView = (LinearLayout) findViewById(R.id.uxSelectedCategoriesList);
	       
	        CheckBox allCategories = new CheckBox(this);
	        // Sums the items of every category for the All label; categories of 12 and 8 items
	        // give "All categories (20)". The figure counts raw category items, including any that
	        // guideItemsForCategory later drops for having no guide content.
	        int totalCount = 0;
	        for (Category category : ConfigCache.categories){
	        	totalCount = totalCount + category.items.size();
	        }
	        allCategories.setText("All categories (" + totalCount + ")");
	        allCategories.setBackgroundColor(getResources().getColor(android.R.color.transparent));
	        allCategories.setTextAppearance(this, R.style.TextH3);
	        // Only the All box gets categoryClickListener; the per-category boxes have none, and
	        // their state is read directly in buildQuizQuestions.
	        allCategories.setOnClickListener(categoryClickListener);
	        // The null tag marks the All box. It must stay at index 0, because buildQuizQuestions
	        // treats child 0 as All and casts every other tag to Category.
	        allCategories.setTag(null);
	        listView.addView(allCategories,0);
	        for (Category category : ConfigCache.categories){
		        CheckBox categoryCheck = new CheckBox(this);
		        categoryCheck.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		        categoryCheck.setTextAppearance(this, R.style.TextH3);
		        categoryCheck.setText(category.name + " (" + category.items.size() + ")");
		        categoryCheck.setTag(category);
		        listView.addView(categoryCheck);
	        }
		}
    }
    
    @Override
	public void onSaveInstanceState(Bundle savedState)
	{
	   super.onSaveInstanceState(savedState);
	   Bundle quizBundle = new Bundle();
	   // The flag goes in its own bundle so onCreate can check for quizBundleKey before reading
	   // it.
	   quizBundle.putBoolean(startedStatusKey, this.quizStarted);
	   savedState.putBundle(quizBundleKey, quizBundle);
	}
    
    OnClickListener beginListener = new OnClickListener() {
        public void onClick(View v) {
        	// validateQuizSetup adds one message per failed check, and each message is passed to
        	// ErrorReporter.
        	List<String> errors = new ArrayList<String>();
        	if (!validateQuizSetup(errors)){
        		for (String error : errors){
        			ErrorReporter.report(error);
        		}
	        } else {
	        	//Set state before loading the questions, to setup main quiz layout.
				setScreen(Screen.QuizStarted);
				
				// The started screen is set before building, so it is already set when the build
				// returns nothing and the else branch reports.
				List<QuizItem> quizQuestions = buildQuizQuestions();
		    	if (quizQuestions.size() >= 1){
					// Set only when questions were found, so a resume after an empty result
					// rebuilds the setup views.
					QuizActivity.this.quizStarted = true;
					Intent quizItemIntent = new Intent(v.getContext(),QuizItemActivity.class);
					QuizList quizPassList = new QuizList();
					quizPassList.quizQuestions = quizQuestions;
					Gson gson = new Gson();
					// The list is wrapped in QuizList and sent as JSON under QuizItemActivity's
					// canonical name plus ".Questions"; the receiving activity must read that same
					// extra name.
					String quizQuestionsJson = gson.toJson(quizPassList, QuizList.class);
					quizItemIntent.putExtra(QuizItemActivity.class.getCanonicalName() + ".Questions", quizQuestionsJson);
			    	QuizActivity.this.startActivity(quizItemIntent);
		    	} else {
		    		ErrorReporter.report("No quiz questions available");
		    	}
	        }
        }
    };
	
	OnClickListener questionCountListener = new OnClickListener() {
        public void onClick(View v) {
        	if (v.getTag() != null){
        		// The tag is parsed and multiplied by 10, so a tag of "2" gives 20 questions; a
        		// tag that is not an integer string throws here.
        		QuizActivity.this.questionCount = 10 * Integer.parseInt((String) v.getTag());
        		QuizActivity.this.hasQuestionCountSelected = true;
        	}
        }
    };
	
    OnClickListener settingsListener = new OnClickListener() {
        public void onClick(View v) {
			Intent intent = new Intent(v.getContext(),SettingsActivity.class);
			// Finishing first means returning from settings does not come back to this instance.
			finish();
	        startActivity(intent);
        }
    };
    
    OnClickListener categoryClickListener = new OnClickListener() {
        public void onClick(View v) {
        	// Only the All box uses this listener, so these reports and the flag follow that box
        	// alone.
        	if (((CheckBox)v).isChecked()){
            	ErrorReporter.report("Category selected");
            	hasCategorySelected = true;
        	} else {
            	ErrorReporter.report("Category removed");
        	}
        }
    };
    
    /**
     * Works out the selected categories, then turns sampled guide items into questions until each
     * category's share or the overall questionCount is reached. With questionCount 0 every sample
     * is empty and the result is empty.
     */
    private List<QuizItem> buildQuizQuestions(){
    	List<QuizItem> quizQuestions = new ArrayList<QuizItem>();
    	LinearLayout listView = (LinearLayout) findViewById(R.id.uxSelectedCategoriesList);
    	List<Category> selectedCategories = new ArrayList<Category>();
    	//the first check box stands for all categories
    	for (int i = 0; i < listView.getChildCount(); i++){
    		CheckBox categoryCheck = (CheckBox) listView.getChildAt(i);
    		// With All (child 0) checked, every category box is added whether or not it is
    		// checked; otherwise only the checked ones are. Child 0 is never added, since its tag
    		// is null.
    		if (i > 0 && categoryCheck.isChecked()){
    			selectedCategories.add((Category) categoryCheck.getTag());
    		} else if (i > 0 && ((CheckBox) listView.getChildAt(0)).isChecked()){
    			selectedCategories.add((Category) categoryCheck.getTag());
    		}
    	}
    	hasCategorySelected = selectedCategories.size() > 0;
    	int categoryIndex = 0;
    	for (Category category : selectedCategories){
    		//spread the questions evenly, the last category fills up the rest
    		int questionsPerCategory = questionCount / selectedCategories.size();
    		List<GuideItem> guideItems = guideItemsForCategory(category.id);
    		int categoryQuestionCount = 0;
    		// The sample is sized to questionCount, not to the per-category share, so the last
    		// category has enough items to fill any shortfall.
    		for (GuideItem guideItem : randomSample(guideItems, questionCount)){
    			// Integer division spreads the count: 20 questions over 3 categories gives 6 each.
    			// Once the last category is reached, the limit becomes questionCount itself, so it
    			// may add up to 8, giving 20 if it has that many items. Categories with too few
    			// items leave the total short.
    			boolean lastCategory = categoryIndex == selectedCategories.size() - 1 && quizQuestions.size() < questionCount;
    			if (quizQuestions.size() >= questionCount || (lastCategory ? quizQuestions.size() >= questionCount : categoryQuestionCount >= questionsPerCategory)){
    				break;
    			}
    			QuizItem qItem = createQuizQuestion(guideItem, category);
    			// Marks the real question; the distractors built next come from createQuizQuestion
    			// and stay unselected.
    			qItem.selected = true;
    			// Distractors are drawn from the whole category pool rather than the sample, so
    			// they may repeat items used as questions elsewhere in the quiz.
    			qItem.guideItems = pickDistractors(guideItems, qItem, category);
    			quizQuestions.add(qItem);
    			categoryQuestionCount++;
    		}
    		categoryIndex++;
    	}
    	return quizQuestions;
    }
    
    private boolean validateQuizSetup(List<String> errors){
    	// Stays false unless the count check and the category check both pass; when both fail,
    	// both messages are added.
    	boolean valid = false;
    	ConfigItem categoryErrorMessage = ConfigCache.configItems.get("configitem_quizsetup_selectedcategories_error_message");
    	ConfigItem questionCountErrorMessage = ConfigCache.configItems.get("configitem_quizsetup_selectednumberofquestions_error_message");
    	LinearLayout listView = (LinearLayout) findViewById(R.id.uxSelectedCategoriesList);
    	// Any checked box, including "All", counts as a category selection. A true value from
    	// earlier is cleared first, so only the boxes checked now count.
    	hasCategorySelected = false;
    	for (int i = 0; i < listView.getChildCount(); i++){
    		if (((CheckBox) listView.getChildAt(i)).isChecked()){
    			hasCategorySelected = true;
    			break;
    		}
    	}
    	boolean categoryValid;
    	if (!hasCategorySelected){
    		errors.add(categoryErrorMessage.value);
    		categoryValid = false;
    	} else {
    		categoryValid = true;
    	}
    	if (!hasQuestionCountSelected){
    		errors.add(questionCountErrorMessage.value);
    	} else {
    		valid = categoryValid;
    	}
    	return valid;
    }
    
    /**
     * Builds an unselected question around one guide item. It is used both for real questions and,
     * through pickDistractors, for wrong answers.
     */
    private static QuizItem createQuizQuestion(GuideItem guideItem, Category rootCategory){
    	QuizItem qzItem = new QuizItem();
    	qzItem.selected = false;
    	qzItem.categoryId = rootCategory.id;
		qzItem.categoryName = rootCategory.name;
    	qzItem.guideItem = guideItem;
    	return qzItem;
    }
    
    /**
     * Picks up to four distinct distractors; a pool of fewer than five items gives all of its
     * items other than the answer.
     */
    static List<QuizItem> pickDistractors(final List<GuideItem> guideItemsSampleSpace, QuizItem quizItem, Category rootCategory){
    	List<QuizItem> distractors = new ArrayList<QuizItem>(); 
    	// Keyed by pool index, so no position is taken twice; valueAt walks keys in ascending
    	// order, so the distractors come out in pool order, not draw order.
    	SparseArray<GuideItem> distractorGuideItems = new SparseArray<GuideItem>();
    	int guideItemCount = guideItemsSampleSpace.size();
    	Random randomNumberGenerator = new Random();
    	// The target is min(4, size - 1): a pool of 3 gives 2 distractors and a pool of 10 gives
    	// 4. Draws repeat until the target is met, skipping the answer itself and indices already
    	// taken.
    	while (distractorGuideItems.size() < Math.min(4, guideItemCount - 1)){
    		int randomChoiceItemIndex = randomNumberGenerator.nextInt(guideItemCount);
    		GuideItem guideItem = guideItemsSampleSpace.get(randomChoiceItemIndex);
    		if (!guideItem.equals(quizItem.guideItem) && distractorGuideItems.get(randomChoiceItemIndex) == null){
    			distractorGuideItems.put(randomChoiceItemIndex, guideItem);
    		}
        }
    	for(int i=0; i<distractorGuideItems.size(); i++) {
    		QuizItem distractor = createQuizQuestion(distractorGuideItems.valueAt(i), rootCategory);
    		distractors.add(distractor);
    	}
    	return distractors;
    }
    
    /**
     * Draws distinct random indices until the sample holds randomSampleCount items or the whole
     * list; 5 items and a count of 10 give all 5. Sorting by the items' natural order then
     * discards the draw order.
     */
    private static List<GuideItem> randomSample(final List<GuideItem> guideItems, int randomSampleCount){
    	int guideItemCount = guideItems.size();
    	Random randomNumberGenerator = new Random();
    	final SparseArray<GuideItem> randomGuideItems = new SparseArray<GuideItem>(); 
    	List<GuideItem> orderedList = new ArrayList<GuideItem>();
    	// Stopping at the list size keeps the loop from waiting forever for indices that no longer
    	// exist.
    	while (orderedList.size() < randomSampleCount && orderedList.size() < guideItems.size()){
    		int randomChoiceItemIndex = randomNumberGenerator.nextInt(guideItemCount);
    		if (randomGuideItems.get(randomChoiceItemIndex) == null){
				Log.i("TAG", "random filter guide items index: " + randomChoiceItemIndex);
    			GuideItem guideItem = guideItems.get(randomChoiceItemIndex);
    			randomGuideItems.put(randomChoiceItemIndex, guideItem);
    			orderedList.add(guideItem);
    		}
        }
    	java.util.Collections.sort(orderedList);
    	return orderedList;
    }
    
    /**
     * Collects the guide items for each key of the category with a matching id. Keys with no entry
     * in ConfigCache.guideItems, or whose entry has no content, are skipped, and the result is
     * sorted. An id that matches no category gives an empty list.
     */
    private static List<GuideItem> guideItemsForCategory(Integer categoryId){
		List<GuideItem> guideItems = new ArrayList<GuideItem>(); 
		for(Category category : ConfigCache.categories){
			if (category.id == categoryId){
		        for(CategoryItem categoryItem: category.items){
		        	GuideItem guideItem = ConfigCache.guideItems.get(categoryItem.key);
		        	if (guideItem != null && guideItem.content != null){
		        		guideItems.add(guideItem);
		        	}
		        }
		        //sort for quiz/guide
		        Collections.sort(guideItems);
			}
		}
		return guideItems;
    }
}
