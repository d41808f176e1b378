package com.lorrivia.mobile.apps.languagelu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorrivia.mobile.apps.languagelu.model.ConfigItem;
import com.lorrivia.mobile.apps.languagelu.model.QuizAnswer;
import com.lorrivia.mobile.apps.languagelu.model.QuizItem;
import com.lorrivia.mobile.apps.languagelu.model.QuizItemList;
import com.lorrivia.mobile.apps.languagelu.model.QuizResults;
import com.lorrivia.mobile.apps.languagelu.helper.AdConfig;
import com.lorrivia.mobile.apps.languagelu.helper.ConfigCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Progresses through a set of quiz question items.
 * Shows the question and answer choices, progresses to the next,
 * and when it gets to the last one will go to the summary page.
 */
public class QuizItemFragment extends Fragment {
	
	/**
	 * Set in onAttach and used as the Context for the radio buttons and the message calls, which
	 * cast it to BaseActivity.
	 */
	Context context;
	View rootView;
	private ViewGroup container;
	private LayoutInflater inflater;
	QuizItemList quizItems;
	QuizResults quizAnswers;//stores the quiz results
	/**
	 * Zero-based position in quizItems, and the same position in quizAnswers. It is saved and
	 * restored through the instance bundle.
	 */
	int itemIndex=0;
	private final String indexKey="QUIZ_ITEM_INDEX_KEY";
	private final String itemsKey="QUIZ_ITEMS_KEY";
	private final String answersKey="QUIZ_ANSWERS_KEY";
	/**
	 * The three keys above are stored inside one nested bundle under this key, so a restore only
	 * trusts them when this key is present.
	 */
	private final String bundleKey="QUIZ_ITEM_BUNDLE";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.quiz_item_layout, container, false);
		this.container=container;
		this.inflater=inflater;
		
		//get the translation labels and texts
		ConfigItem checkAnswerLabel=ConfigCache.configItems.get("configitem_quizitems_checkanswer_label");
		ConfigItem nextLabel=ConfigCache.configItems.get("configitem_quizitems_next_label");
		ConfigCache.configItems.get("configitem_quizitems_back_label");
		ConfigItem scoreQuizLabel=ConfigCache.configItems.get("configitem_quizitems_scorequiz_label");
		
		//hook up to the click on the next
		ImageView nextButtonImageView = (ImageView) rootView.findViewById(R.id.uxNextQuizItemButton);
		nextButtonImageView.setOnClickListener(nextClickListener);
		//next label
		TextView nextQuizItemLabel=(TextView)rootView.findViewById(R.id.uxNextQuizItemLabel);
		nextQuizItemLabel.setText(nextLabel.text);
		//hook up to the click on check answer
		ImageView checkAnswerButtonImageView = (ImageView) rootView.findViewById(R.id.uxCheckAnswerButton);
		checkAnswerButtonImageView.setOnClickListener(checkClickListener);
		//check answer labels
		TextView checkAnswerLabelTextView=(TextView)rootView.findViewById(R.id.uxCheckAnswerLabel);
		checkAnswerLabelTextView.setText(checkAnswerLabel.text);
		RadioGroup answersRadioGroup=(RadioGroup)rootView.findViewById(R.id.uxAnswersRadioGroup);
		answersRadioGroup.setOnCheckedChangeListener(checkedListener);
		
		//re-instatiate quiz vars if passed in via bundle
		if (savedInstanceState != null && savedInstanceState.containsKey(bundleKey)) {
			Bundle savedQuizBundle=savedInstanceState.getBundle(this.bundleKey);
			itemIndex=savedQuizBundle.getInt(this.indexKey);
			quizItems=(QuizItemList)savedQuizBundle.getSerializable(this.itemsKey);
			quizAnswers=(QuizResults)savedQuizBundle.getSerializable(this.answersKey);			
		}
		
		//use translation for score instead or next depending on if its the last question or not
		if ((itemIndex+1)>=quizItems.getItems().size()) nextQuizItemLabel.setText(scoreQuizLabel.text);		
		
		//show question
		showQuestion(itemIndex);
				
		return rootView;
	}
	
	@Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
	   	this.context=activity;
	}
	
	@Override
	public void onResume() {		
		super.onResume();
	}
	
	@Override
	public void onPause() {	
		super.onPause();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		//put quiz data into a bundle in case app is put in background or rotated
		Bundle quizBundle=new Bundle();
		quizBundle.putInt(this.indexKey,this.itemIndex);
		quizBundle.putSerializable(this.itemsKey,this.quizItems);
		quizBundle.putSerializable(this.answersKey,this.quizAnswers);
		outState.putBundle(bundleKey,quizBundle);
	}
	
	RadioGroup.OnCheckedChangeListener checkedListener=new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			//when a radio item is checked, display the check answer button and label
			View checkButton=rootView.findViewById(R.id.uxCheckAnswerButton);
			checkButton.setVisibility(View.VISIBLE);
			View checkLabel=rootView.findViewById(R.id.uxCheckAnswerLabel);
			checkLabel.setVisibility(View.VISIBLE);
			
		}
		
	};
	
	/**
	 * Fills the question area for one item and rebuilds the answer buttons. The counter text comes
	 * from itemIndex, not from the index argument.
	 */
	private void showQuestion(int index) {
		if (null!=quizItems && index<=quizItems.getItems().size()) {
			
			//show the check answer button and label
			View checkButton=rootView.findViewById(R.id.uxCheckAnswerButton);
			checkButton.setVisibility(View.VISIBLE);
			View checkLabel=rootView.findViewById(R.id.uxCheckAnswerLabel);
			checkLabel.setVisibility(View.VISIBLE);
			
			QuizItem currentQuestion=quizItems.getItems().get(index);
			//show category name
			TextView quizItemCategory=(TextView)rootView.findViewById(R.id.uxQuestionCategoryName);
			quizItemCategory.setText(currentQuestion.categoryName);
			//the question text, include subtext
			String quizItemText=currentQuestion.question.text;
			if (!AdConfig.isEmpty(currentQuestion.question.subtext)) quizItemText+=" ("+currentQuestion.question.subtext+")";
			//show the translation labels
			ConfigItem quizQuestionLabel=ConfigCache.configItems.get("configitem_quizitems_question_label");
			ConfigItem quizSelectAnswerLabel=ConfigCache.configItems.get("configitem_quizitems_selectanswer_label");		
			TextView quizSelectAnswerLabelTextView=(TextView)rootView.findViewById(R.id.uxSelectAnswerLabel);
			quizSelectAnswerLabelTextView.setText(quizSelectAnswerLabel.text);
			TextView quizQuestionLabelTextView=(TextView)rootView.findViewById(R.id.uxTranslateLabel);
			quizQuestionLabelTextView.setText(quizQuestionLabel.text);
			//show the translation text
			TextView quizItemTextView=(TextView)rootView.findViewById(R.id.uxTranslateText);
			quizItemTextView.setText(quizItemText);
			//show index
			int totalItems=quizItems.getItems().size();
			TextView quizIndexTextView=(TextView)rootView.findViewById(R.id.uxItemIndexLabel);
			// The counter shown to the user is one-based. For example, itemIndex 0 of 10 items
			// shows "1 / 10".
			int displayIndex=itemIndex+1;
			quizIndexTextView.setText(displayIndex+" / "+totalItems);
			
			//show the answers
			showChoices(currentQuestion);
		}
		else {
			AdConfig.showMessage((BaseActivity) context, "invalid question index", 0); 
		}
		
	}
	
	/**
	 * Always builds exactly five buttons. It draws positions 0 to 4 from item.choices after the
	 * right answer is added, so that list must then hold at least five entries.
	 */
	private void showChoices(QuizItem item) {
		RadioGroup answersRadioGroup=(RadioGroup)rootView.findViewById(R.id.uxAnswersRadioGroup);
		// Clears the previous question's buttons so they don't pile up. The group's checked
		// listener stays attached.
		answersRadioGroup.removeAllViews();//remove previous choices
		RadioButton radioButton1=new RadioButton(context);
		radioButton1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		radioButton1.setTextAppearance(getActivity(), R.style.TextH3);
		radioButton1.setChecked(false);
		RadioButton radioButton2=new RadioButton(context);
		radioButton2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		radioButton2.setTextAppearance(getActivity(), R.style.TextH3);
		radioButton2.setChecked(false);
		RadioButton radioButton3=new RadioButton(context);
		radioButton3.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		radioButton3.setTextAppearance(getActivity(), R.style.TextH3);
		radioButton3.setChecked(false);
		RadioButton radioButton4=new RadioButton(context);
		radioButton4.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		radioButton4.setTextAppearance(getActivity(), R.style.TextH3);
		radioButton4.setChecked(false);
		RadioButton radioButton5=new RadioButton(context);
		radioButton5.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		radioButton5.setTextAppearance(getActivity(), R.style.TextH3);
		radioButton5.setChecked(false);
		answersRadioGroup.addView(radioButton1);
		answersRadioGroup.addView(radioButton2);
		answersRadioGroup.addView(radioButton3);
		answersRadioGroup.addView(radioButton4);
		answersRadioGroup.addView(radioButton5);
			
		List<QuizItem> choices=item.choices;
		//add the right answer to the list, and pick the choices in random order so it doesn't always appear in the same place
		choices.add(item);
		Random choicesOrderRandom=new Random();
		List<Integer> usedIndexList=new ArrayList<Integer>();//stores the random index
		int addedCount=0;//keep track of how many we've added
		//loop, start randomly pulling indices out. if we didn't previously store them, add them
		while(true) {			
			// Draws positions 0 to 4 and retries any that were already used. The exit test comes
			// after the draw, so the last pass makes one extra draw that is never used.
			int tryIndex=choicesOrderRandom.nextInt(5);
			if (addedCount>=5) break;// we've added all, time to leave
			if (usedIndexList.contains(tryIndex)) continue;
			else {				
				//pull the item out of this position, add it
				QuizItem chosenItem=choices.get(tryIndex);
				//show the item
				RadioButton tempButton=null;
				// addedCount picks the next free button from top to bottom, so the random part is
				// only which choice lands on each button.
				if (addedCount==0) tempButton=radioButton1;
				else if (addedCount==1) tempButton=radioButton2;
				else if (addedCount==2) tempButton=radioButton3;
				else if (addedCount==3) tempButton=radioButton4;
				else if (addedCount==4) tempButton=radioButton5;
				//put subtext in parentheses
				String caption=chosenItem.question.answer.text;
				if (!AdConfig.isEmpty(chosenItem.question.answer.subtext)) caption+=" ("+chosenItem.question.answer.subtext+")";
				tempButton.setText(caption);
				// The tag holds the chosen QuizItem. Both click listeners compare its
				// questionAnswerId with the current item's to judge the answer.
				tempButton.setTag(chosenItem);
				usedIndexList.add(tryIndex);//store it so we don't re-add
				//tick up the loop variables
				addedCount++;
			}
		}
		
	}
	
	/**
	 * Records the checked answer, colors every choice, then moves to the next question or opens
	 * the summary after the last one.
	 */
	View.OnClickListener nextClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			//go to next question, or quiz summary
			RadioGroup answersRadioGroup=(RadioGroup)rootView.findViewById(R.id.uxAnswersRadioGroup);
			//check that the user has answered, if not then don't let them go next
			boolean updateItem=false;
			boolean correct=false;//did they get it right?
			// RadioGroup returns -1 when nothing is checked. In that case the click does nothing
			// and nothing is recorded.
			if (answersRadioGroup.getCheckedRadioButtonId()!=-1) {
				updateItem=true;
				//check, see if right or wrong
				View checkedRadioButtonView=(RadioButton)rootView.findViewById(answersRadioGroup.getCheckedRadioButtonId());
				QuizItem chosenQuizItem=(QuizItem)checkedRadioButtonView.getTag();
				if (chosenQuizItem.questionAnswerId==quizItems.getItems().get(itemIndex).questionAnswerId) correct=true;//user chose right answer
				
			}
			
			if (updateItem) {
				//update quiz results
				QuizAnswer currentAnswer=quizAnswers.getAnswers().get(itemIndex);
				currentAnswer.answered=true;
				currentAnswer.correct=correct;
			}
			else return; //none of the items were checked so don't allow next
			
			//hide the check answer and take care of show answer
			View checkAnswerView=rootView.findViewById(R.id.uxCheckAnswerButton);
			checkAnswerView.setVisibility(View.GONE);
			View checkAnswerLabelView=rootView.findViewById(R.id.uxCheckAnswerLabel);
			checkAnswerLabelView.setVisibility(View.GONE);
			
			//display the correct answer in green if correct, or red if incorrect
			for (int i=0; i<answersRadioGroup.getChildCount(); ++i) {
				View answerView=answersRadioGroup.getChildAt(i);
        		if (answerView instanceof RadioButton) {
        			RadioButton answerButton=(RadioButton)answerView;
        			QuizItem answerQuizItem=(QuizItem)answerButton.getTag();
        			if (answerQuizItem.questionAnswerId==quizItems.getItems().get(itemIndex).questionAnswerId) answerButton.setTextAppearance(getActivity(), R.style.TextH3Green);
        			else answerButton.setTextAppearance(getActivity(), R.style.TextH3Red);
        			// Disabled so the answer can't be changed once it has been recorded and
        			// colored.
        			answerButton.setEnabled(false);
        		}
        	}
			
			//go to the next question if not last or end quiz
			if ((itemIndex+1)<quizItems.getItems().size()) itemIndex++;//if still more to go, increment the index
			else {
				
				//the quiz results are all filled out, so go to quiz summary
				Intent intent=new Intent(context,QuizSummaryActivity.class);
				// QuizResults travels as a Serializable extra. QuizSummaryActivity reads it back
				// under the same "quiz_results" key.
				intent.putExtra("quiz_results",quizAnswers);
				startActivity(intent);	
				return;
			}
			
			// Once the new index is the last item, the Next label switches to the score label,
			// because the following click opens the summary.
			if (itemIndex>=quizItems.getItems().size()-1) {
				//started with next, now it becomes score quiz
				TextView nextQuizItemLabel=(TextView)rootView.findViewById(R.id.uxNextQuizItemLabel);
				ConfigItem scoreQuizLabel=ConfigCache.configItems.get("configitem_quizitems_scorequiz_label");
				nextQuizItemLabel.setText(scoreQuizLabel.text);
			}
			
			//show the next question
			showQuestion(itemIndex);						
		}
		
	};
	
	//checks the answer chosen and shows the correct one
	View.OnClickListener checkClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Unlike Next, this only recolors the choices. It records no result and leaves the
			// buttons enabled, so the user can still change the pick.
			RadioGroup answersRadioGroup=(RadioGroup)rootView.findViewById(R.id.uxAnswersRadioGroup);
			//check that the user has answered
			if (answersRadioGroup.getCheckedRadioButtonId()==-1) {
				
				AdConfig.showMessage((BaseActivity) context, "You can't just click next without answering", 0);
				return;
			}
			
			//hide the check answer and take care of show answer
			View checkAnswerView=rootView.findViewById(R.id.uxCheckAnswerButton);
			checkAnswerView.setVisibility(View.GONE);
			View checkAnswerLabelView=rootView.findViewById(R.id.uxCheckAnswerLabel);
			checkAnswerLabelView.setVisibility(View.GONE);
			
			//display the correct answer in green
			for (int i=0; i<answersRadioGroup.getChildCount(); ++i) {
				View answerView=answersRadioGroup.getChildAt(i);
        		if (answerView instanceof RadioButton) {
        			RadioButton answerButton=(RadioButton)answerView;
        			QuizItem answerQuizItem=(QuizItem)answerButton.getTag();
        			if (answerQuizItem.questionAnswerId==quizItems.getItems().get(itemIndex).questionAnswerId) answerButton.setTextAppearance(getActivity(), R.style.TextH3Green);
        			else answerButton.setTextAppearance(getActivity(), R.style.TextH3);
        		}
        	}
			
		}
		
	};
	
	/**
	 * Must be called before the view is created when there is no saved state. A null or empty list
	 * leaves quizItems and quizAnswers unchanged.
	 */
	public final void startQuiz(List<QuizItem> quizItems) {
		if (null!=quizItems && quizItems.size()>0) {
			this.quizItems=new QuizItemList();
			this.quizItems.setItems(quizItems);
			
			quizAnswers=new QuizResults();//initiate the quiz results
			List<QuizAnswer> qList=new ArrayList<QuizAnswer>();
			quizAnswers.setAnswers(qList);
			
			// Builds one unanswered result per item, in item order, so result indexes line up with
			// itemIndex.
			for (QuizItem item : this.quizItems.getItems()) {
				QuizAnswer quizAnswer=new QuizAnswer();
				quizAnswer.item=item;
				quizAnswer.answered=false;
				quizAnswer.correct=false;
				qList.add(quizAnswer);
			}
		}
	}
	
}
