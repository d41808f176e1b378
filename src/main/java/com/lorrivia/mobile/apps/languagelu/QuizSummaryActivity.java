/*
 * Summarizes the quiz results passed in the launching intent under "quiz_results" by counting
 * correct answers overall and per category. It shows those counts with truncated percentages,
 * under translated labels from the config cache. It may then load an interstitial ad, which is
 * skipped when the minute of the hour saved at the last load attempt equals the current minute or
 * the one before it. The listener callback shows the ad once it has loaded, and onDestroy releases
 * it.
 */
package com.lorrivia.mobile.apps.languagelu;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorrivia.mobile.apps.languagelu.model.CachedValue;
import com.lorrivia.mobile.apps.languagelu.model.ConfigItem;
import com.lorrivia.mobile.apps.languagelu.model.QuizAnswer;
import com.lorrivia.mobile.apps.languagelu.model.QuizResults;
import com.lorrivia.mobile.apps.languagelu.model.Screen;
import com.lorrivia.mobile.apps.languagelu.helper.AdConfig;
import com.lorrivia.mobile.apps.languagelu.helper.ConfigCache;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Date;

public class QuizSummaryActivity extends BaseActivity implements MoPubInterstitial.InterstitialAdListener{
	
	private MoPubInterstitial interstitial;//interstitial ad shown on the summary
	private final String adTimeKey="QUIZSUMMARYACTIVITY_AD_KEY_TIME";
	
	/**
	 * Running tally for one category: how many answers fell in it, how many of those were correct,
	 * and its display name taken from the first answer seen.
	 */
	private class CategoryStats {
		public int total;
		public int correct;
		public String name;
	}
	private QuizResults quizResults;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_quiz_summary);			
		
		//get the quiz results passed to the intent
		quizResults=(QuizResults)getIntent().getSerializableExtra("quiz_results");
		
		//get the translation labels
		ConfigItem resultsLabel=ConfigCache.configItems.get("configitem_quizsummary_title_label");
		ConfigItem categoriesLabel=ConfigCache.configItems.get("configitem_quizsummary_resultsbycategory_label");
		TextView resultsLabelView=(TextView)findViewById(R.id.uxQuizSummaryLabel);
		resultsLabelView.setText(resultsLabel.text);
		TextView categoriesLabelView=(TextView)findViewById(R.id.uxQuizCategoriesLabel);
		categoriesLabelView.setText(categoriesLabel.text);
		
		//get translation for score
		ConfigItem scoreMessageLabel=ConfigCache.configItems.get("configitem_quizsummary_score_label");
		// With an empty answer list, total is 0, so the double division below yields NaN, the int
		// cast turns it into 0, and the score reads "0/0 = 0%".
		int total=quizResults.getAnswers().size();
		int correct=0;//counter for correct answers
		//use the categorycount so each qualifying category is only counted once
		SparseArray<CategoryStats> categoryStats;
		//go through the list and check response
		categoryStats=new SparseArray<CategoryStats>();
		for (QuizAnswer answer : quizResults.getAnswers()) {
			if (answer.correct) ++correct;
			int categoryId = answer.item.categoryId;
			// The first answer in a category creates its entry with total 1, and later answers
			// only increment it, so every stored total is at least 1. SparseArray keeps keys
			// sorted, so rows are listed in ascending categoryId order.
			if (null==categoryStats.get(categoryId)) {
				//this category has not been added yet
				CategoryStats cat=new CategoryStats();
				cat.name = answer.item.categoryName;
				cat.total=1;
				if (answer.correct) cat.correct=1;
				categoryStats.append(categoryId, cat);
			} else {
				CategoryStats cat=categoryStats.get(categoryId);
				++cat.total;
				if (answer.correct) ++cat.correct;
			}
		}
		// The cast truncates rather than rounds: 7 correct of 9 gives 77.77..., which is shown as
		// 77%.
		double percent=(double)correct/total*100;
		int rawPercent=(int)(percent);
		String resultsString=correct+"/"+total+" = "+rawPercent+"%";
		//put the score message into the label and the score
		TextView resultsMessageTextView=(TextView)findViewById(R.id.uxQuizSummaryResultsLabel);
		resultsMessageTextView.setText(Html.fromHtml(scoreMessageLabel.text));
		TextView resultsTextView=(TextView)findViewById(R.id.uxQuizSummaryResults);
		resultsTextView.setText(Html.fromHtml(resultsString));	
		
		//show the categories and counts
		TableLayout categoryTable=(TableLayout)findViewById(R.id.uxQuizCategoryResultsTable);
		for (int i = 0; i < categoryStats.size(); ++i) {
			
			CategoryStats cat = categoryStats.valueAt(i);
			TableRow row=new TableRow(this);
			row.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			TextView tempView=new TextView(this);
			tempView.setTextAppearance(this, R.style.TextH3);
			tempView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			// The division is safe because each category entry was created with a total of at
			// least 1.
			double categoryPercent=(double)cat.correct/cat.total*100;
			int rawCategoryPercent=(int)(categoryPercent);
			String category=cat.name+": "+cat.correct+"/"+cat.total+" = "+rawCategoryPercent+"%";
			tempView.setText(category);
			row.addView(tempView);
			categoryTable.addView(row);
		}
		
		//check if the os is compatible and if so display ad
		boolean compatible=false;
		// Interstitials are only attempted on Honeycomb (API 11) or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			compatible=true;
		} 
		if (!AdConfig.adsRemoved && AdConfig.interstitialsEnabled && compatible) {
			
			boolean showAd=true;
			Date date = new Date();
			// getMinutes returns the local minute of the hour, 0 to 59, so the spacing check works
			// on the minute within the hour rather than elapsed time.
			Integer currentMinutes = date.getMinutes();
			//check if we've shown the ad recently
			CachedValue cachedValue = ConfigCache.getCachedValue(this,adTimeKey);
			if (cachedValue != null && !AdConfig.isEmpty(cachedValue.value)) {
				Integer storedMinutes=Integer.parseInt(cachedValue.value);
				Integer storedMinutesLeft = 60-storedMinutes;
				Integer currentMinutesLeft = 60-currentMinutes;
				//skip the ad if the stored minute is the current one or the one before
				if (currentMinutesLeft > storedMinutesLeft-2 && currentMinutesLeft <= storedMinutesLeft) { 
					showAd=false;
				}
			}

			Log.i("TAG", "current minute: "+currentMinutes);
			if (showAd) {
				//show the ad here
				try {
					interstitial = new MoPubInterstitial(this, AdConfig.interstitialAdUnitId);
					interstitial.setInterstitialAdListener(this);
					interstitial.load();			
				} catch(Exception e) {
					Log.d("TAG", "error loading guiditemdetail instertitial");
				}
				// The minute is saved even when construction or load threw, so a failed attempt
				// still starts the skip window.
				ConfigCache.putCachedValue(this,adTimeKey, currentMinutes.toString());
			}
		}
		
	}
	
	@Override
	public void onDestroy() {
		// The field stays null when no ad load was attempted, because ads were removed, disabled,
		// skipped or the OS is too old.
		if (interstitial != null) {
			interstitial.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
    	setScreen(Screen.QuizSummary);
	}
	
	// MoPub overrides
	@Override
	public final void onInterstitialLoaded(MoPubInterstitial interstitial) {
		// Shows the ad only if the SDK reports it is ready, so a loaded-but-unready ad is never
		// displayed.
		boolean showInterstitial = interstitial.isReady();
		if (showInterstitial) {
			this.interstitial.show();
		}
	}

	@Override
	public final void onInterstitialShown() {
		return;
	}

	@Override
	public final void onInterstitialClicked() {
		return;
	}

	@Override
	public final void onInterstitialDismissed() {
		return;
	}

	@Override
	public final void onInterstitialFailed(MoPubErrorCode error) {
		// A load failure is only logged, with no retry, and the summary stays visible.
		Log.d("**mobpub", "error msg: "+error);
	}
}
