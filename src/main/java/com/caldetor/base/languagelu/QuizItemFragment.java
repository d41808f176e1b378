/*
 * Shows a quiz one multiple-choice question at a time and records whether each was answered
 * correctly. The host calls setQuizItems before the view is built, which also creates one
 * QuizAnswer per item. onAttach reads the quiz type from QuizActivity, and onCreateView can
 * overwrite that type and the items from a saved bundle. It then inflates a text layout or an
 * audio layout and shows the question at itemIndex. Checking a radio button marks the matching
 * QuizAnswer, and the skip button moves itemIndex forward and redraws. After the last item,
 * finishQuiz hands the answers to QuizSummaryActivity; in audio mode an AudioPlayer plays each
 * question's clip and is stopped on pause.
 */
package com.caldetor.base.languagelu;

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
import android.widget.Toast;

import com.caldetor.base.languagelu.model.Answer;
import com.caldetor.base.languagelu.model.QuizAnswer;
import com.caldetor.base.languagelu.model.QuizAnswers;
import com.caldetor.base.languagelu.model.QuizItems;
import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.AudioPlayer;
import com.caldetor.base.languagelu.core.LanguageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuizItemFragment extends Fragment {

	/**
	 * Set in onAttach; used for localized strings and as the context of the radio buttons built in
	 * populateOptions.
	 */
	Context context;
	/**
	 * Holds one QuizAnswer per entry of quizItems, in the same order; the relinking after restore
	 * depends on that order.
	 */
	QuizAnswers answers;
	QuizItems quizItems;	
	boolean finished;
	/**
	 * Zero-based position in quizItems of the question on screen; it is saved with the state and
	 * only grows, in the skip listener.
	 */
	int itemIndex = 0;
	/**
	 * True selects the text layout and text options; false selects the audio layout and creates
	 * audioPlayer.
	 */
	private boolean quizType; //false - audio
	View rootView;
	/**
	 * Only created in audio mode, so every use first checks for null.
	 */
	private AudioPlayer audioPlayer;
	/**
	 * These keys name values inside the nested bundle that is stored under itemBundleKey.
	 */
	private final String itemIndexKey = "QUIZ_ITEM_INDEX_KEY";
	private final String itemsKey = "QUIZ_ITEMS_KEY";
	private final String answersKey = "QUIZ_ANSWERS_KEY";
	private final String itemBundleKey = "QUIZ_ITEM_BUNDLE";
	private final String quizTypeKey = "QUIZ_TYPE";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Without a saved bundle, setQuizItems must already have run, since quizItems is read
		// below without a null check.
		if (savedInstanceState != null && savedInstanceState.containsKey(itemBundleKey)){
			//load state from bundle
			Bundle bundle = savedInstanceState.getBundle(itemBundleKey);
			itemIndex = bundle.getInt(itemIndexKey);
			quizItems = (QuizItems) bundle.getSerializable(itemsKey);
			answers = (QuizAnswers) bundle.getSerializable(answersKey);
			// Each value is serialized on its own, so the answers are linked back to the restored
			// items that the checked listener compares them with.
			for (int i = 0; i < answers.getItems().size(); i++)
				((QuizAnswer) answers.getItems().get(i)).answer = (Answer) quizItems.getItems().get(i);
			// The flag was stored as a serializable Boolean and is read back through its string
			// form. This restored value replaces the one onAttach set, because onAttach runs
			// before onCreateView.
			quizType = Boolean.valueOf(bundle.getSerializable(quizTypeKey).toString());			
		} 
		
		if (quizType)
			rootView = inflater.inflate(R.layout.learn_item_fragment, container, false);
		else
			{
			rootView = inflater.inflate(R.layout.quizfragment1, container, false);
			// The player gets audioCompletion as its callback and the target language from
			// LanguageManager; the two images found next are handed to it for display.
			audioPlayer = new AudioPlayer(getActivity(), null, audioCompletion, LanguageManager.getTargetLanguage());
			ImageView audioIndicator = (ImageView) rootView.findViewById(R.id.audioActivityImage);
			audioPlayer.setActivityImage(audioIndicator);
			
			ImageView logo = (ImageView) rootView.findViewById(R.id.audioQuizLogo);
			audioPlayer.setLogoImage(logo);
			}
			
		
		String skipButtonCaption = LanguageManager.getLocalizedString(context, R.string.quiz_skip);
		String submitQuestion = LanguageManager.getLocalizedString(context, R.string.quiz_submit);
		LanguageManager.getLocalizedString(context, R.string.quiz_caption);
		String submitLastQuestion = LanguageManager.getLocalizedString(context, R.string.quiz_submit_last);
		
		// The replay button only acts in audio mode, because its listener does nothing while
		// audioPlayer is null.
		ImageView replayImage = (ImageView) rootView.findViewById(R.id.quizcard_replay_button);		
		replayImage.setOnClickListener(replayClickListener);
		
		TextView nextQuestionText = (TextView) rootView.findViewById(R.id.submitQuestionLabel);
		nextQuestionText.setText(submitQuestion);
		
		ImageView fabImage = (ImageView)rootView.findViewById(R.id.fab_image);
		fabImage.setOnClickListener(skipClickListener);
		TextView fabText = (TextView) rootView.findViewById(R.id.skipLabel);
		fabText.setText(skipButtonCaption);
		
		RadioGroup itemsGroup = (RadioGroup) rootView.findViewById(R.id.quizCardRadioGroup);
		itemsGroup.setOnCheckedChangeListener(checkedListener);
		
		// Switches to the last-question caption once the next index reaches size - 1. With 5
		// items, itemIndex 3 gives nextIndex 4, which meets 4, so the last caption shows;
		// itemIndex 2 gives 3 and keeps the normal caption.
		int nextIndex = itemIndex + 1;
		if (nextIndex >= quizItems.getItems().size() - 1) //very last answer or last answer
		{
			nextQuestionText.setText(submitLastQuestion);			
		}	
		
		showQuestion(itemIndex);
		return rootView;
	}
	
	public QuizItemFragment()
	{}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		context = activity;
		quizType = ((QuizActivity)this.getActivity()).getQuizType();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		if (audioPlayer != null && audioPlayer.isPlaying())
		{
			audioPlayer.stop();			
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		if (audioPlayer != null)
			audioPlayer.stop();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		Bundle stateBundle = new Bundle();
		
		stateBundle.putInt(itemIndexKey, itemIndex);
		stateBundle.putSerializable(itemsKey, quizItems);
		stateBundle.putSerializable(answersKey, answers);
		stateBundle.putSerializable(quizTypeKey, quizType);
		
		outState.putBundle(itemBundleKey, stateBundle);
	}
		
	/**
	 * Fills the prompt, question type, number and options for the given item and, in audio mode,
	 * starts its clip. The number label uses itemIndex, not index, so callers pass itemIndex.
	 */
	void showQuestion(int index)
	{
		String soundQuestion = LanguageManager.getLocalizedString(context, R.string.quiz_sound_question);
		String contextQuestion = LanguageManager.getLocalizedString(context, R.string.quiz_context_question);
		String typeDefinition = LanguageManager.getLocalizedString(context, R.string.quiz_type_definition);
		String questionText = LanguageManager.getLocalizedString(context, R.string.quiz_question);
		
		if (quizItems != null && index <= quizItems.getItems().size() )
		{
			// The skip controls are made visible on every question.
			rootView.findViewById(R.id.fab_image).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.skipLabel).setVisibility(View.VISIBLE);
					
			Answer answer = (Answer) quizItems.getItems().get(index);
			
			TextView questionField = ((TextView)rootView.findViewById(R.id.questionKeyLabel));
			questionField.setText(questionText + " " + answer.label);
			
			//question
			
			String question = answer.entry.title;
			// Builds the question from the entry title, with the note in parentheses when it is
			// not empty; title "X" with note "Y" gives "X (Y)".
			if (!AppUtils.isEmptyString(answer.entry.note))
				question += " (" + answer.entry.note + ")";
			
			((TextView)rootView.findViewById(R.id.quizTypeLabel)).setText(contextQuestion);
			TextView questionTypeLabel = (TextView)rootView.findViewById(R.id.solutionQuestionLabel);			
			if (quizType )				
				questionTypeLabel.setText(soundQuestion);
			else
				questionTypeLabel.setText(typeDefinition);
			 
			// Only text mode prints the question; audio mode relies on the clip instead.
			if (quizType)
				((TextView)rootView.findViewById(R.id.questionText)).setText(question);
			
			//question number: x / total
			int total = quizItems.getItems().size();
			// The shown number is one-based: itemIndex 0 of 10 items reads "1 / 10".
			int number = itemIndex + 1;			
			((TextView)rootView.findViewById(R.id.questionNumberLabel)).setText(number + " / " + total);
			
			//Answer options
			populateOptions(answer);
			
			// A clip still playing from the previous question is stopped before the new one is
			// loaded, so the two do not overlap.
			if (!quizType)
			{
			//check if audio is playing and stop it				
				if (audioPlayer != null && audioPlayer.isPlaying())
					audioPlayer.stop();
				
									
				// Both branches load the same path, folder/audio/audioFile; only the second
				// argument differs. It is true when the translation's language equals the app's
				// language setting.
				if (answer.entry.translation.language == AppUtils.getLanguageSetting(context))
					audioPlayer.setAudioFile(answer.folder + File.separator + "audio" + File.separator + answer.entry.translation.audioFile, true);
				else
					audioPlayer.setAudioFile(answer.folder + File.separator + "audio" + File.separator + answer.entry.translation.audioFile, false);
				
				audioPlayer.play();
				}
		}
		else
		{
			AppUtils.showToast((BaseActivity)context, "invalid question index", Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Rebuilds the five option buttons on every call, fills as many as there are options and hides
	 * the rest.
	 */
	private void populateOptions(Answer answer)
	{
		RadioGroup optionsRadioGroup = (RadioGroup) rootView.findViewById(R.id.quizCardRadioGroup);
		// Removing the old buttons clears the last question's choice, since the new buttons start
		// unchecked.
		optionsRadioGroup.removeAllViews();
		
		RadioButton ans0 = new RadioButton(context);	  
        ans0.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		ans0.setTextAppearance(getActivity(), R.style.AnswerOption);
		
      	ans0.setChecked(false);
      	      	
      	RadioButton ans1 = new RadioButton(context);	  
    	ans1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		ans1.setTextAppearance(getActivity(), R.style.AnswerOption);
        ans1.setChecked(false);
        
        RadioButton ans2 = new RadioButton(context);	  
    	ans2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		ans2.setTextAppearance(getActivity(), R.style.AnswerOption);
        ans2.setChecked(false);
        
        RadioButton ans3 = new RadioButton(context);	  
    	ans3.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		ans3.setTextAppearance(getActivity(), R.style.AnswerOption);
        ans3.setChecked(false);
        
        RadioButton ans4 = new RadioButton(context);	  
    	ans4.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		ans4.setTextAppearance(getActivity(), R.style.AnswerOption);
        ans4.setChecked(false);
        
        //add the radio buttons
        optionsRadioGroup.addView(ans0);
        optionsRadioGroup.addView(ans1);
        optionsRadioGroup.addView(ans2);
        optionsRadioGroup.addView(ans3);
        optionsRadioGroup.addView(ans4);
        
        RadioButton button = null;
    	
        // Up to five buttons are filled from this list: the options plus the current one. A topic
        // with fewer phrases leaves the remaining buttons hidden.
        List<Answer> options = answer.options;
        // This adds to the Answer's own options list, so the list keeps the current answer after
        // the first time it is shown.
        if (!options.contains(answer)) options.add(answer); //current one, once also when shown again
        // Only the first five list entries can be used. For example, 3 options plus the current
        // answer give count 4, and the fifth button is hidden.
        int count = Math.min(5, options.size());
        
        Random rand = new Random();
     
        //fill the buttons in random order, each option once
        List<Integer> usedIndexes = new ArrayList<Integer>(); 
    	// Draws random indexes below count and skips any already used. This gives a random order in
    	// which each of the first count list entries appears once.
    	for(int n = 0; n < count; ) {
    		// The loop ends only after each index below count has been drawn once; repeated draws
    		// just go round again.
    		int num = rand.nextInt(count);
    		
    		if (usedIndexes.contains(num))    	
    			continue;
    		
    		Answer ans = options.get(num);
    		
    		// n picks the next button slot in order, while num picks which option goes into it.
    		if (n == 0) button = ans0;
    		else if (n == 1) button = ans1;
    		else if (n == 2) button = ans2;
    		else if (n == 3) button = ans3;
    		else if (n == 4) button = ans4;	    		
    		
    		String optionText = "";
    		// Text mode labels the options with the translation's title and note; audio mode uses
    		// the entry's title and note, each with the note in parentheses when it is present.
    		if (quizType)
    		{
    			optionText = ans.entry.translation.title;
        		
        		if (!AppUtils.isEmptyString(ans.entry.translation.note))
        			optionText += " (" + ans.entry.translation.note + ")";
    		}
    		else
    		{
    			optionText = ans.entry.title;
        		
        		if (!AppUtils.isEmptyString(ans.entry.note))
        			optionText += " (" + ans.entry.note + ")";	    		
    		}
    		
    		
    		
    		button.setText(optionText);
    		// The tag holds the Answer itself, so the checked listener can compare it by reference
    		// with the current item.
    		button.setTag(ans);
    		usedIndexes.add(num);
    		n += 1;
    	}
    	// Hides the unused slots; with count 4 only child 4 is hidden.
    	for (int n = count; n < 5; n++)
    		optionsRadioGroup.getChildAt(n).setVisibility(View.GONE);
	}
	
	 /**
	  * A single instance is kept so the player always calls back into this fragment's audioPlayer
	  * field.
	  */
	 private final Runnable audioCompletion = new StopAudioRunnable();
	 /**
	  * Passed to AudioPlayer as the callback for a clip that could not be played. It stops the
	  * player so isPlaying is false afterwards.
	  */
	 private class StopAudioRunnable  implements Runnable
	 {
		@Override
		public void run() {
			if (audioPlayer != null && audioPlayer.isPlaying())
				audioPlayer.stop();
		}
	 }
	
	 RadioGroup.OnCheckedChangeListener checkedListener = new AnswerCheckedListener();
	     private class AnswerCheckedListener implements RadioGroup.OnCheckedChangeListener 
	     {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				// An id of -1 means no button is checked, so nothing is recorded.
				if (checkedId != -1)
				{
					RadioButton checkedButton = (RadioButton) rootView.findViewById(checkedId);
					Answer chosen = (Answer) checkedButton.getTag();
					Answer current = (Answer) quizItems.getItems().get(itemIndex);
					
					for (QuizAnswer ansObject : (List<QuizAnswer>) answers.getItems())
				 	{
				 		// Matches by reference. QuizAnswer.answer must be the same object as the
				 		// entry in quizItems, which setQuizItems and onCreateView set up.
				 		if (ansObject.answer == current)
				 		{
				 			ansObject.answered = true;				 			
				 			// Correct only when the chosen button's Answer is the same object as
				 			// the current item. Choosing again overwrites the result, so the last
				 			// choice counts.
				 			ansObject.correct = chosen == current;
				 			
				 			break;
				 		}
				 	}									
				}
			}
	    	
	    }
	     
	/**
	 * The skip button moves on whether or not the question was answered; a skipped item keeps
	 * answered and correct as false.
	 */
	View.OnClickListener skipClickListener = new SubmitAnswerClickListener();
	private class SubmitAnswerClickListener implements View.OnClickListener
		 {

			@Override
			public void onClick(View v) {
				
				int itemsSize = quizItems.getItems().size();
				int nextItemIndex = itemIndex + 1;
				
				// Past the last index the quiz ends; otherwise the next question is shown.
				if (nextItemIndex >= itemsSize)
				{
					//show quiz results
					finishQuiz();
				}
				else
				{
					itemIndex = nextItemIndex;
					
					// The same caption rule as in onCreateView, applied to the new index.
					if (itemIndex + 1 >= quizItems.getItems().size() - 1) //very last answer or last answer
						{
						String submitLastQuestion = LanguageManager.getLocalizedString(context, R.string.quiz_submit_last);
						((TextView)rootView.findViewById(R.id.submitQuestionLabel)).setText(submitLastQuestion);
						}
					
					//show next question
					showQuestion(itemIndex);
				}								
			}		 
		 }
	
	/**
	 * Replays the current clip; in text mode audioPlayer is null and nothing happens.
	 */
	View.OnClickListener replayClickListener = new ReplayClickListener();
	
		private class ReplayClickListener implements View.OnClickListener
		 {
			@Override
			public void onClick(View v) {
				
				if (audioPlayer != null)
				{
					audioPlayer.play();
				}
				
			}
		 }
	
	
	
	/**
	 * Ends the quiz: opens the summary with the answers so far and closes the quiz screen.
	 */
	void finishQuiz()
	{
		finished = true;
		Intent intent = new Intent(getActivity(), QuizSummaryActivity.class);
		// The answers travel as a serializable extra under "quiz_results", which
		// QuizSummaryActivity reads.
		intent.putExtra("quiz_results", answers);
		startActivity(intent);
		// Closing the host activity keeps Back from returning into the finished quiz.
		getActivity().finish();
	}
	
	/**
	 * Sets the question list and a fresh results list with one entry per item. A null or empty
	 * list leaves both fields as they were.
	 */
	public final void setQuizItems(List<Answer> questions)
	{
		if (questions != null && questions.size() > 0)
		{
			quizItems = new QuizItems();
			quizItems.setItems(questions);
			
			this.answers = new QuizAnswers(); // used to display results
			
			List<QuizAnswer> quizAnswers = new ArrayList<QuizAnswer>();
			answers.setItems(quizAnswers);
			
			List<Answer> items = quizItems.getItems();
			
			// Each QuizAnswer keeps the same Answer reference as quizItems, in the same order; the
			// checked listener's identity match and the restore relinking both need this.
			for(Answer anAnswer : items)
			{
				QuizAnswer answer = new QuizAnswer();
				answer.answer = anAnswer;
				answer.answered = false;
				answer.correct = false; //wrong unless proven correct
				quizAnswers.add(answer);				
			}
		}
	}

}
