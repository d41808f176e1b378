/*
 * Shows the result of a finished quiz from the QuizAnswers passed under "quiz_results". It shows
 * the overall correct count with a truncated percentage, then a table row per groupId with that
 * group's label and score. In release builds with ads enabled on Honeycomb or later, it may
 * request an interstitial ad. Requests are limited by the minute of the last request, kept in a
 * saved setting. A loaded ad is shown from onInterstitialLoaded, and the ad object is destroyed in
 * onDestroy.
 */
package com.caldetor.base.languagelu;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.caldetor.base.languagelu.model.AppSetting;
import com.caldetor.base.languagelu.model.Page;
import com.caldetor.base.languagelu.model.QuizAnswer;
import com.caldetor.base.languagelu.model.QuizAnswers;
import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Date;
import java.util.List;

public class QuizSummaryActivity extends BaseActivity implements MoPubInterstitial.InterstitialAdListener {

	/**
	 * Stays null when no ad is requested, hence the check in onDestroy.
	 */
	private MoPubInterstitial interstitial;
	private QuizAnswers results;
	/**
	 * Setting key that stores the minute, 0 to 59, of the last ad request.
	 */
	private final String adKeyTimeKey = "QUIZSUMMARYACTIVITY_AD_KEY_TIME";
	 
	@SuppressWarnings("unchecked")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_summary);
        
        // Filled by QuizItemFragment.finishQuiz.
        results = (QuizAnswers) getIntent().getSerializableExtra("quiz_results");
        
        String mainCaption = LanguageManager.getLocalizedString(this, R.string.quiz_finished);
        String resultCap = LanguageManager.getLocalizedString(this, R.string.quiz_results_message);
        
        ((TextView) findViewById(R.id.quizFinishedLabel)).setText(mainCaption);
        ((TextView) findViewById(R.id.resultsMessage)).setText(resultCap);
        
        String quizRes = LanguageManager.getLocalizedString(this, R.string.quiz_summary);
        int numQuestions = results.getItems().size();
        
        // Tallies are keyed by groupId; each group's label comes from the first answer seen in
        // that group.
        SparseArray<QuizResultEntry> resultsPerGroup = new SparseArray<QuizResultEntry>();
        
        int totalSuccess = 0;
        for (QuizAnswer ans : (List<QuizAnswer>) results.getItems())
        {
        	if (ans.correct)
        		totalSuccess += 1;
        	
        	int key = ans.answer.groupId;
        	if (resultsPerGroup.get(key) == null)
        	{
        		QuizResultEntry newEntry = new QuizResultEntry();
        		// A new entry starts at count 1 for the answer that created it, so no entry ever
        		// has count 0.
        		newEntry.count += 1;
        		newEntry.label = ans.answer.label;
        		        		        
        		if (ans.correct)
        			newEntry.correct += 1;
        		
        		resultsPerGroup.append(key, newEntry);
        	}
        	else
        	{
        		QuizResultEntry existing = resultsPerGroup.get(key);
        		existing.count += 1;
        		if (ans.correct)
        			existing.correct += 1;
        	}
        	
        }
        
        int correctAnswers = totalSuccess;
        // 7 of 10 correct gives 70.0 and "7/10 = 70%". The int cast truncates, so 2 of 3 shows
        // 66%. With no items, 0.0/0.0 is NaN and the cast gives 0.
        double percentage = ((double)correctAnswers/(double)numQuestions) * 100.0;
        
        int perCent = (int) percentage;
        
        String res = correctAnswers + "/" + numQuestions + " = " + perCent + "%";
        ((TextView)findViewById(R.id.quiz_summary_textview)).setText(Html.fromHtml(quizRes));
        ((TextView)findViewById(R.id.resultsPercentage)).setText(Html.fromHtml(res));
        
        //insert data in table
        TableLayout table = (TableLayout) findViewById(R.id.quizResultTable);
        // A SparseArray is walked in ascending key order, so rows are listed by groupId.
        for (int i = 0; i < resultsPerGroup.size(); i += 1)
        {
        	QuizResultEntry entry = resultsPerGroup.valueAt(i);
        		
        	   TableRow row= new TableRow(this);                       
        	   row.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        	   
        	   TextView outputText = new TextView(this);
        	   
			outputText.setTextAppearance(this, R.style.AnswerOption);
        	   
			outputText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		
        	   
        	   // Same truncated percentage per group; count is at least 1 here, so the division is
        	   // defined.
        	   double itPercentage = ((double)entry.correct/(double)entry.count) * 100.0;
       		
        	   String answer = entry.label + ": " + entry.correct + "/" + entry.count + " = " + (int)itPercentage + "%";
        	   outputText.setText(answer);
        	   row.addView(outputText);
        	   table.addView(row);

        }
        
		//MoPub ads
        
		boolean isHoneycombOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		if (!AppUtils.isDebugMode && AppUtils.isAdsEnabled && isHoneycombOrAbove)
		{
			Date d = new Date();
		    // Minute within the hour, 0 to 59.
		    Integer cur_time = d.getMinutes();
				               
	        boolean showAd = true;
	        
	        AppSetting setting = LanguageManager.loadSetting(this, adKeyTimeKey);
	        if (setting != null && !AppUtils.isEmptyString(setting.value))
	        {
	        	// Both minutes are turned into 60 minus the minute, and the ad is skipped when the
	        	// current value lies in (recorded - 2, recorded]. A saved minute of 10 gives 50.
	        	// At minute 10 (50) or 11 (49) the ad is skipped; at minute 12 (48) it is shown
	        	// again.
	        	Integer recordedTime = 60 - Integer.parseInt(setting.value);
	        	Integer latestTime = 60 - cur_time;
	        	
	        	if (latestTime > (recordedTime - 2) && latestTime <= recordedTime) //show ads once in 2 min
	        	{
	        		showAd = false;
	        	}
	        }
	        
	 	    Log.i("TAG", "current minute: " + cur_time);
			if (showAd)
			{
				try
				{
	 	        interstitial = new MoPubInterstitial(this, AppUtils.supportSubject);
		        interstitial.setInterstitialAdListener(this);		        
			    interstitial.load();
				}
				catch (Exception e)
				{
					Log.d("TAG", "error loading guiditemdetail instertitial");
				}
				
				//remember when the ad was requested
				LanguageManager.savePreference(this, adKeyTimeKey, cur_time.toString());
			}	  
		}
      
    }
	
	@Override
	public void onDestroy()
	{
	    if(interstitial !=null){
	    	interstitial.destroy();
	    }
	    super.onDestroy();
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		showPage(this, Page.QuizSummary);		
	}

	@Override
	public final void onInterstitialLoaded(MoPubInterstitial interstitial) {
		// The ad is shown only once it reports ready.
		if(interstitial.isReady()){
			this.interstitial.show();
		    }
	}

	@Override
	public final void onInterstitialFailed(MoPubErrorCode errorCode) {
		 Log.d("**mobpub", "error msg: " + errorCode);
	}

	@Override
	public final void onInterstitialShown() {
		
	}

	@Override
	public final void onInterstitialClicked() {
		
	}

	@Override
	public final void onInterstitialDismissed() {
		
	}

	private class QuizResultEntry
	{
		String label;
		int count;
		int correct; //number of correct answers
	}

}
