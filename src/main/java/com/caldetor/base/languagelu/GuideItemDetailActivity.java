/*
 * Lists the guide items of the category group named by the "categorygroupid" extra and plays their
 * audio in a dialog. onCreate may load an interstitial, gathers the translated items of the
 * matching category, sorts them and hands them to GuideItemAdapter. Playback uses static helpers:
 * createDialog sets dialog and dialogView, startAudioTask runs an AudioLoader over the items, and
 * playItemAudio builds an AudioPlayer per item, sharing state with the listener and runnable
 * fields below. onPause and onDestroy cancel the loader while the dialog shows, stop playback and
 * downloads, and clear the adapter's selection.
 */
package com.caldetor.base.languagelu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.AudioLoader;
import com.caldetor.base.languagelu.core.AudioPlayer;
import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.core.LanguagePackDownloader;
import com.caldetor.base.languagelu.model.Category;
import com.caldetor.base.languagelu.model.CategoryItem;
import com.caldetor.base.languagelu.model.GuideItem;
import com.caldetor.base.languagelu.model.Language;
import com.caldetor.base.languagelu.model.Page;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GuideItemDetailActivity extends BaseActivity implements MoPubInterstitial.InterstitialAdListener {
	
	 List<GuideItem> items;
	 private GuideItemAdapter adapter;
	 private MoPubInterstitial interstitial;
	 private final String adKeyName = "GUIDEDETAILACTIVITY_AD_KEY_TIME";
	 
	 Context activityContext;
	 String groupName;
	 GuideItem currentItem;
	 View dialogView;
	 Dialog dialog;
	 int playMode = 0;
	 int repeatCount = 0;
	 AudioLoader audioTask;
	 AudioPlayer audioPlayer;
	
	 boolean fetchPending;
	 /**
	  * Set on the first missing-pack notice, so that toast appears once per activity instance.
	  */
	 boolean audioNoticeShown;
	 int playCount = 0;
	 boolean autoPlayNoticeShown;
	
	 protected final Language getSettings() {
		 return AppUtils.getLanguageSetting(this);
	 }
	 
	 @Override
	 public void onPause() {
		 super.onPause();
		 // The loader is cancelled only while the dialog is showing; otherwise it is left as it
		 // is.
		 if (audioTask != null) {
			 if(dialog != null && dialog.isShowing()) {
				 audioTask.cancel(true);
			 }
		 }
		 if (audioPlayer != null) {
			 if (audioPlayer.isPlaying()){
				 audioPlayer.stop();
			 }
		 }
		 if (this.adapter != null) {
			 if (this.adapter.downloader != null) {
				 this.adapter.downloader.cancelDownloading();
			 }
		 }
		 // The adapter's own player is stopped and its selection cleared on every pause, not only
		 // on destroy.
		 if (adapter != null) {
			 adapter.stopMediaPlayer();
			 GuideItemAdapter.clearSelection();
		 }
		 
	 }
	 
	 @Override
     public void onDestroy() {
		 if (audioTask != null) {
			 if(dialog != null && dialog.isShowing()) {
				 audioTask.cancel(true);
			 }
		 }
		 if (audioPlayer != null) {
			 if (audioPlayer.isPlaying()){
				 audioPlayer.stop();
			 }
		 }
		 if (this.adapter != null) {
			 if (this.adapter.downloader != null) {
				 this.adapter.downloader.cancelDownloading();
			 }
		 }
		 // The interstitial is released only here, not on pause.
		 if (interstitial != null) {
			 interstitial.destroy();
		 }
		 
		 if (adapter != null) {
			 adapter.stopMediaPlayer();
			 GuideItemAdapter.clearSelection(); 
		 }
		 // The base cleanup runs last, after this screen has stopped its own work.
		 super.onDestroy();
		 
     }
	 
	 @Override
	 protected void onResume() {
		 super.onResume();
		 showPage(this, Page.GuideItems);
		 // Re-initialised on every resume with the plusOneUrl string and request code 0; errors
		 // are only logged.
		 if (AppUtils.plusOneButton != null) {
			 try {
				 String pkgName = this.getString(Strings.plusOneUrl);
				 AppUtils.plusOneButton.initialize(pkgName, 0); // google plus one button
			 }
			 catch (Exception ex) {
				 Log.d("TAG", "exception creating google plus one");
			 }
		 }
	 }
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 
		 setContentView(Layouts.guideItemDetail);
		 if (!AppUtils.isDebugMode && AppUtils.isAdsEnabled) {
			 // the interstitial is loaded for about 40% of visits
			 int random = (int)(Math.random() * 100 + 1);
			 // Math.random() is in [0,1), so random runs from 1 to 100, and 40 of those values
			 // pass.
			 if (random <= 40) {
				 try {
					 interstitial = new MoPubInterstitial(this, AppUtils.supportSubject);
					 interstitial.setInterstitialAdListener(this);
					 interstitial.load();
				 }
				 catch(Exception ex) {
					 Log.d("TAG", "error loading guiditemdetail instertitial");
				 }
			 }
		 }
		 
		 
		 
		 activityContext = this;
		 View lytBottom = findViewById(Ids.lytBottom);
		 // Field initialisers run before onCreate, so autoPlayClickListener, declared at the end
		 // of the class, is already set.
		 lytBottom.setOnClickListener(autoPlayClickListener);
		 
		 Intent intent = getIntent();
		 String catId = intent.getStringExtra("categorygroupid");
		 // The extra must hold a decimal integer; a missing or non-numeric value makes parseInt
		 // throw and onCreate fails.
		 Integer categoryGroupId = Integer.parseInt(catId);
		 
		 items = new ArrayList<GuideItem>();
		 groupName = "";
		 List<Category> categories = LanguageManager.getGuides(this);
		 for (Category category : categories) {
			 // Every category with this id adds its items, and groupName ends up as the name of
			 // the last match; applyLanguage runs for each match.
			 if (category.id == categoryGroupId.intValue()) {
				 groupName = category.name;
				 LanguageManager.applyLanguage(this, groupName);
				 for (CategoryItem catItem : (List<CategoryItem>) category.items) {
					 // Items missing from sourceItems or without a translation are left out.
					 GuideItem sourceItem = (GuideItem) LanguageManager.sourceItems.get(catItem.itemId);
					 if (sourceItem != null) {
						 if (sourceItem.translation != null) {
							 items.add(sourceItem);
						 }
					 }
				 }
				 // Sorted by GuideItem's natural order after each matching category is added.
				 Collections.sort(items);
			 }
		 }
		 
		 // With no matching category, the adapter gets an empty list and an empty group name.
		 adapter = new GuideItemAdapter(GuideItemDetailActivity.this, Layouts.guideItemRow, items, groupName);
		 ListView listView = (ListView)findViewById(Ids.guideItemList);
		 listView.setAdapter(adapter);
		 
	 }
	 
	 @Override
		public final void onInterstitialShown() { 
		 
		}
	 
	@Override
	public final void onInterstitialClicked() { }

	@Override
	public final void onInterstitialDismissed() { }
	
	@Override
	public final void onInterstitialLoaded(MoPubInterstitial interstitial){ 
		// The ad is shown as soon as it reports ready; failures are only logged below.
		if (interstitial.isReady())
		{
		    this.interstitial.show();
		}
	}

	@Override
	public final void onInterstitialFailed(MoPubErrorCode error) { 
		Log.d("**mobpub", "error msg: " + error);
	}
		 
	 
	 private AdapterView.OnItemClickListener itemClickListener = new GuideDetailItemClickListener(this);
	 
	 /**
	  * Stops the loader first, then dismisses the dialog, then stops the player if it is playing.
	  */
	 final void stopPlayback() {
		 if (audioTask != null) {
			 audioTask.stopLoading();
		 }
		 if (dialog != null && dialog.isShowing()) {
			 dialog.dismiss();
		 }
	     if (audioPlayer != null && audioPlayer.isPlaying()) {
			 audioPlayer.stop();
		 }
	 }
	 
	 @Override
	 public void onBackPressed() {
		 // While the dialog shows, Back ends playback instead of leaving the screen.
		 if(dialog != null && dialog.isShowing()) {
			 stopPlayback();
		 }
		 else {
			super.onBackPressed();
		 }
	 }
	 
	 static Dialog createDialog(GuideItemDetailActivity activity, int layoutId) {
		 // dialogView must be set here before playItemAudio or startAudioTask run, since both read
		 // controls from it.
		 activity.dialogView = activity.getLayoutInflater().inflate(layoutId, null);
		 activity.dialogView.setKeepScreenOn(true);
		 activity.dialog = new Dialog(activity);
		 activity.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 activity.dialog.setContentView(activity.dialogView);
		 activity.dialog.setCancelable(true);
		 // Back goes to the dialog while it shows: cancelling it stops the playback as Stop does.
		 activity.dialog.setOnCancelListener(new StopPlaybackClickListener(activity));
		 return activity.dialog;
	 }
	 
	 static void playItemAudio(GuideItemDetailActivity activity, GuideItem item) {
		 View controls = activity.dialogView.findViewById(Ids.audioControls);
		 // A new player is built for every item, given the repeat and refresh runnables and the
		 // target language.
		 activity.audioPlayer = new AudioPlayer(activity, activity.repeatTask, activity.refreshTask,
				 LanguageManager.getTargetLanguage());
		 activity.audioPlayer.attachView(controls);
		 if (AppUtils.getLanguageSetting(activity) == item.translation.language) {
			 // The path is group/audio/file, e.g. Numbers/audio/one.mp3 for group Numbers and file
			 // one.mp3; the second argument is true here and false in the installed-pack case
			 // below.
			 activity.audioPlayer.setAudioFile(activity.groupName + File.separator + "audio"
					 + File.separator + item.translation.audioFile, true);
			 activity.audioPlayer.play();
		 }
		 else if (!LanguagePackDownloader.isPackageInstalled(activity.getString(Strings.audioPackPrefix)
				 + LanguageManager.getTargetLanguage().getCode(), activity)) {
			 // the notice is only shown once; the clip is skipped each time
			 if (!activity.audioNoticeShown) {
				 AppUtils.showToast(activity, LanguageManager.getLocalizedString(activity, Strings.audioPackMissing), Toast.LENGTH_LONG);
				 activity.audioNoticeShown = true;
			 }
			 if (activity.audioTask != null) {
				 // Without the pack, the loader is told to skip this clip instead of playing it.
				 activity.audioTask.skipAudio();
			 }
		 }
		 else {
			 activity.audioPlayer.setAudioFile(activity.groupName + File.separator + "audio"
					 + File.separator + item.translation.audioFile, false);
			 activity.audioPlayer.play();
		 }
	 }
	 
	 static void startAudioTask(GuideItemDetailActivity activity) {
		 // No loader starts while items is null.
		 if (activity.items != null) {
			 activity.audioTask = new AudioLoader();
			 activity.audioTask.execute(activity.items, activity.dialogView, activity,
					 activity.onAudioDone, activity.refreshTask);
		 }
	 }
	 
	 /**
	  * These runnables and listeners are created with the activity, and each one holds it, so they
	  * share the fields above.
	  */
	 final Runnable refreshTask = new GuideDetailUpdater(this);
	 
	 final Runnable progressTask = new ProgressTickRunnable(this);
	 final Runnable replayTask = new ReplayItemRunnable(this);
	 final Runnable repeatTask = new RepeatRunnable(this);
	 final Runnable onAudioDone = new StopPlaybackRunnable(this);
	 
	 OnClickListener playClickListener = new ReloadDialogClickListener(this);
	 OnClickListener stopClickListener = new StopPlaybackClickListener(this);
	 
	 OnClickListener copyClickListener = new CopyTextClickListener(this);
	 OnClickListener shareClickListener = new DialogShareClickListener(this);
	 OnClickListener volumeClickListener = new VolumeUpClickListener(this);
	 OnClickListener repeatCountClickListener = new SpeedRadioClickListener(this);
	 OnClickListener modeClickListener = new ModeRadioClickListener(this);
	 private OnClickListener autoPlayClickListener = new DialogSetupClickListener(this);
}
