/*
 * A screen for translating text between two languages chosen in spinners and for hearing text
 * spoken from downloaded audio. onCreate wires the speak buttons, shows a one-time data-usage
 * notice and may load an interstitial ad. onResume rebuilds both spinners and the remaining
 * listeners each time the screen comes back. All playback paths share the single mediaPlayer
 * field, and stopAudio tears it down on pause, on destroy and before each new playback.
 */
package com.caldetor.base.languagelu;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.DownloadTask;
import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.core.MessageDialog;
import com.caldetor.base.languagelu.model.Language;
import com.caldetor.base.languagelu.model.LanguageItem;
import com.caldetor.base.languagelu.model.Page;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TranslateActivity extends BaseActivity implements MoPubInterstitial.InterstitialAdListener {

	private TextToSpeech tts = null;
	/**
	 * The file name under files/downloads/tmp that playTranslatedAudio plays. The field is static,
	 * so every instance of this screen shares it.
	 */
	static String translatedFileName = "";
	private MoPubInterstitial interstitial;
	private final String adTimeKey = "TRANSLATEACTIVITY_AD_KEY_TIME";

	/**
	 * The URL-encoded text of the last speech request. downloadAndPlaySpeech compares new text
	 * against it to avoid downloading again.
	 */
	String lastInputText;

	/**
	 * The current player, or null when there is none.
	 */
	MediaPlayer mediaPlayer;

	private static int version = 1;

	LanguageItem sourceLanguage;
	LanguageItem targetLanguage;
	Locale targetLocale;

	/**
	 * Only one speech download is kept at a time: starting a new one cancels the previous one, and
	 * onDestroy cancels whichever remains.
	 */
	DownloadTask ttsTask;
	DownloadTask translationTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(Layouts.translate);
		findViewById(Ids.nativeSpeakButton).setOnClickListener(nativeSpeakClickListener);
		targetLocale = toLocale(LanguageManager.getCurrentLanguage());
		findViewById(Ids.foreignSpeakButton).setOnClickListener(foreignSpeakClickListener);

		// The notice appears once. The flag is saved right after the dialog is shown, so it counts
		// as seen even if the button is never pressed. If the save fails, the notice simply
		// appears again on the next visit.
		if (!getBooleanPreference("USER_WARNED_DATA_USAGE_TTS_FEATURE_KEY")) {
			String notice = LanguageManager.getLocalizedString(this, Strings.dataWarningMessage);
			String buttonLabel = LanguageManager.getLocalizedString(this, Strings.dataWarningButton);
			String title = LanguageManager.getLocalizedString(this, Strings.dataWarningTitle);

			MessageDialog dialog = new MessageDialog(this, true, false);
			dialog.setTitle(title);
			dialog.setMessage(notice);
			dialog.setIcon(android.R.drawable.ic_dialog_alert);
			dialog.setPositiveButton(buttonLabel, new DismissClickListener(this, dialog));
			dialog.show();

			try {
				LanguageManager.savePreference(this, "USER_WARNED_DATA_USAGE_TTS_FEATURE_KEY", "true");
			} catch (Exception e) {
			}
		}

		if (!AppUtils.isDebugMode && AppUtils.isAdsEnabled) {

			// the interstitial is loaded on about half of the visits
			int randomNum = (int) (Math.random() * (100) + 1);
			// Math.random() returns a value in [0,1), so after the cast truncates, randomNum runs
			// from 1 to 100. For example, 0.495 gives 50 and the ad loads, while 0.5 gives 51 and
			// it does not.
			boolean mobilAdProbabilty = (randomNum <= 50);

			if (mobilAdProbabilty) {
				try {

					interstitial = new MoPubInterstitial(TranslateActivity.this, AppUtils.supportSubject);
					interstitial.setInterstitialAdListener(TranslateActivity.this);

					// load returns at once and the ad is shown later from onInterstitialLoaded.
					// Any error in construction or loading is only logged.
					interstitial.load();

				} catch (Exception e) {
					Log.d("TAG", "error loading admob instertitial");
				}

			}
		}
	}

	/**
	 * Reads a setting as a boolean. The result is false when the setting is missing, when its
	 * value is null or anything other than "true" in any case, or when loading throws.
	 */
	private boolean getBooleanPreference(String key) {
		String value;
		boolean result = false;
		try {
			value = LanguageManager.loadSetting(this, key).value;
			if (value != null) {
				result = Boolean.parseBoolean(value);
			}
		} catch (Exception e) {
		}

		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Spinners, labels and listeners are rebuilt on every resume, so the localized titles and
		// the selected languages are read again from LanguageManager each time.
		showPage(this, Page.Translate);

		List<LanguageItem> sourceLanguages = buildLanguageList();
		// The index is -1 when the current language is not one of the seven listed, and that value
		// goes unchanged to the adapter and to setSelection.
		int selectedPosition = indexOfLanguage(sourceLanguages, LanguageManager.getCurrentLanguage());
		LanguageListAdapter adapter = new LanguageListAdapter(this, Layouts.spinnerItem, sourceLanguages,
				selectedPosition, Layouts.spinnerDropdownItem, true);
		Spinner spinner = (Spinner) findViewById(Ids.sourceLanguageSpinner);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(sourceSelectedListener);

		// The listener is attached before setSelection, so it may also fire for this initial
		// selection.
		spinner.setSelection(selectedPosition);

		// TARGET
		List<LanguageItem> targetLanguages = buildLanguageList();
		int selectedTargetPosition = indexOfLanguage(targetLanguages, LanguageManager.getTargetLanguage());
		LanguageListAdapter adapter2 = new LanguageListAdapter(this, Layouts.spinnerItem, targetLanguages,
				selectedTargetPosition, Layouts.spinnerDropdownItem, true);
		Spinner spinner2 = (Spinner) findViewById(Ids.targetLanguageSpinner);
		spinner2.setAdapter(adapter2);

		spinner2.setOnItemSelectedListener(targetSelectedListener);
		spinner2.setSelection(selectedTargetPosition);

		findViewById(Ids.volumeButton).setOnClickListener(volumeClickListener);
		findViewById(Ids.volumeIcon).setOnClickListener(volumeClickListener);
		findViewById(Ids.translateButton).setOnClickListener(translateClickListener);

		TextView sourceLabel = (TextView) findViewById(Ids.sourceTextLabel);
		TextView targetLabel = (TextView) findViewById(Ids.targetTextLabel);

		String yourText = LanguageManager.getLocalizedString(this, Strings.yourTextLabel);
		String targetText = LanguageManager.getLocalizedString(this, Strings.translationLabel);
		sourceLabel.setText(yourText);
		targetLabel.setText(targetText);

		EditText editText = (EditText) findViewById(Ids.inputText);
		String hint = LanguageManager.getLocalizedString(this, Strings.inputHint);
		editText.setHint(hint);
		findViewById(Ids.clearTextButton).setOnClickListener(clearTextClickListener);
		findViewById(Ids.clearTextIcon).setOnClickListener(clearTextClickListener);
	}

	@Override
	public void onPause() {
		stopAudio();
		super.onPause();
	}

	@Override
	public void onDestroy() {

		// Both downloads are cancelled before the player and the ad are released and the
		// superclass tears the screen down.
		if (ttsTask != null) {
			ttsTask.cancel();
		}

		if (translationTask != null) {
			translationTask.cancel();
		}
		stopAudio();
		if (interstitial != null) {
			interstitial.destroy();
		}
		super.onDestroy();

	}

	/**
	 * These listeners are created during field initialization, which runs before onCreate, and
	 * each one holds this activity.
	 */
	private View.OnClickListener volumeClickListener = new TranslateVolumeClickListener(this);

	private View.OnClickListener translateClickListener = new TranslateClickListener(this);

	View.OnClickListener foreignSpeakClickListener = new ForeignSpeakClickListener(this);

	View.OnClickListener nativeSpeakClickListener = new NativeSpeakClickListener(this);

	private View.OnClickListener clearTextClickListener = new ClearTextClickListener(this);

	private AdapterView.OnItemSelectedListener sourceSelectedListener = new NativeLanguageSelectListener(this);

	private AdapterView.OnItemSelectedListener targetSelectedListener = new ForeignLanguageSelectListener(this);

	/**
	 * Only clears the field; it does not release the player.
	 */
	static void clearMediaPlayer(TranslateActivity activity) {
		activity.mediaPlayer = null;
	}

	public final Runnable createFailureRunnable() {

		return new ShowMessageRunnable(this);
	}

	public final Runnable createResultRunnable() {

		return new TranslationResultRunnable(this);
	}

	/**
	 * Every exit path leaves mediaPlayer null, so the next playback always starts from a new
	 * player. reset, unlike stop, is allowed in every state, also idle or still preparing.
	 */
	private void stopAudio() {

		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}

		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}

		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

	}

	/**
	 * Plays translatedFileName from files/downloads/tmp. The old player is torn down first. A new
	 * player is created even when the file is absent, and in that case it stays idle with no data
	 * source.
	 */
	final void playTranslatedAudio() {
		FileInputStream fis = null;
		try {

			stopAudio();

			String path = getFilesDir() + "/downloads/tmp/" + translatedFileName;

			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			File mp3 = new File(path);
			if (mp3.exists()) {

				Log.d("translatedaudiopath", path);
				fis = new FileInputStream(path);

				// The player takes the file descriptor inside setDataSource, so the stream can be
				// closed as soon as that call returns.
				mediaPlayer.setDataSource(fis.getFD());
				fis.close();
				mediaPlayer.setOnPreparedListener(new MediaStartListener(this));
				// prepareAsync returns at once and playback begins from the prepared listener, so
				// this thread never waits for decoding.
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this));

			}

		} catch (Exception e) {
			// On any failure the stream is closed if it is still open, and the error is only
			// logged. The player created above stays in mediaPlayer until the next stopAudio.
			try {

				if (fis != null) {
					fis.close();
				}

			} catch (IOException e2) {
				Log.d("errorclosingstream", "error closing translated audio stream: " + e.getMessage());
			}
			Log.d("errorplayingtranslatedaudio", "error playing translated audio: " + e.getStackTrace());
		}
	}

	/**
	 * Null or empty text is encoded as an empty string. If the encoded text equals lastInputText,
	 * ignoring case, the file already downloaded is replayed. Otherwise the text becomes the new
	 * lastInputText, a URI is built from the speechServiceUrl resource, any running speech
	 * download is cancelled, and a new DownloadTask saves the audio to fileName. For example,
	 * Locale("es","ES") with "hola mundo" gives tl=es&q=hola+mundo.
	 */
	static void downloadAndPlaySpeech(TranslateActivity activity, Locale locale, String text, String fileName) {
		try {
			String encodedText = URLEncoder.encode(AppUtils.isEmptyString(text) ? "" : text, "utf-8");

			// the same text as last time replays the audio that is already downloaded
			if (activity.lastInputText != null && encodedText != null
					&& activity.lastInputText.equalsIgnoreCase(encodedText)) {
				Log.d("TAG", "last input text and current text are same so last audio played");
				activity.playTranslatedAudio();
			} else {
				activity.lastInputText = encodedText;
				URI uri = new URI(activity.getString(R.string.speechServiceUrl) + "?ie=UTF-8&tl=" + locale.getLanguage()
						+ "&q=" + activity.lastInputText);

				if (activity.ttsTask != null) {
					activity.ttsTask.cancel();
				}

				AppUtils.showToast(activity, LanguageManager.getLocalizedString(activity, Strings.audioLoading), Toast.LENGTH_SHORT);
				activity.ttsTask = new DownloadTask(activity, uri.toASCIIString(), fileName,
						new ResetTranslationRunnable(activity), new PlaybackRunnable(activity));
				activity.ttsTask.start();
			}
		} catch (URISyntaxException e) {
			AppUtils.showToast(activity, LanguageManager.getLocalizedString(activity, Strings.audioError), Toast.LENGTH_LONG);
		} catch (Exception e) {
			AppUtils.showToast(activity, LanguageManager.getLocalizedString(activity, Strings.audioError), Toast.LENGTH_LONG);
		}
	}

	/**
	 * Hides the soft keyboard using the input field's window token. Any failure, such as the field
	 * being absent from the layout, is only logged.
	 */
	static void hideKeyboard(TranslateActivity activity) {
		try {
			EditText editText = (EditText) activity.findViewById(Ids.inputText);
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		} catch (Exception e) {
			Log.d("hidekeyboarderror", "error hiding kb: " + e.getMessage());
		}
	}

	/**
	 * Returns the position of the first item whose language equals the given one under ==. It
	 * returns -1 for a null list or when nothing matches.
	 */
	private static int indexOfLanguage(List<LanguageItem> languages, Language language) {

		if (languages == null) {
			return -1;
		}

		for (int i = 0; i < languages.size(); i++) {

			LanguageItem item = languages.get(i);

			if (item.language == language) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Builds the seven selectable languages in a fixed order (English, Chinese, French, German,
	 * Spanish, Japanese, Korean), each with a localized title and an icon. Indexes from
	 * indexOfLanguage refer to this order.
	 */
	private List<LanguageItem> buildLanguageList() {
		List<LanguageItem> list = new ArrayList<LanguageItem>();

		String englishStr = LanguageManager.getLocalizedString(this, Strings.languageEnglish);
		String chineseStr = LanguageManager.getLocalizedString(this, Strings.languageChinese);
		String frenchStr = LanguageManager.getLocalizedString(this, Strings.languageFrench);
		String germanStr = LanguageManager.getLocalizedString(this, Strings.languageGerman);
		String spanishStr = LanguageManager.getLocalizedString(this, Strings.languageSpanish);
		String japaneseStr = LanguageManager.getLocalizedString(this, Strings.languageJapanese);
		String koreanStr = LanguageManager.getLocalizedString(this, Strings.languageKorean);

		LanguageItem i1 = new LanguageItem();
		i1.title = englishStr;
		i1.language = Language.EN_US;
		i1.iconResId = DrawableIds.iconEnglish;

		LanguageItem i2 = new LanguageItem();
		i2.title = chineseStr;
		i2.language = Language.ZH_CN;
		i2.iconResId = DrawableIds.iconChinese;

		LanguageItem i3 = new LanguageItem();
		i3.title = frenchStr;
		i3.language = Language.FR_FR;
		i3.iconResId = DrawableIds.iconFrench;

		LanguageItem i4 = new LanguageItem();
		i4.title = germanStr;
		i4.language = Language.DE_DE;
		i4.iconResId = DrawableIds.iconGerman;

		LanguageItem i5 = new LanguageItem();
		i5.title = spanishStr;
		i5.language = Language.ES_ES;
		i5.iconResId = DrawableIds.iconSpanish;

		LanguageItem i6 = new LanguageItem();
		i6.title = japaneseStr;
		i6.language = Language.JA_JP;
		i6.iconResId = DrawableIds.iconJapanese;

		LanguageItem i7 = new LanguageItem();
		i7.title = koreanStr;
		i7.language = Language.KO_KR;
		i7.iconResId = DrawableIds.iconKorean;

		list.add(i1);
		list.add(i2);
		list.add(i3);
		list.add(i4);
		list.add(i5);
		list.add(i6);
		list.add(i7);

		return list;
	}

	static Locale getLocale(Language language) {
		return toLocale(language);
	}

	/**
	 * Spanish needs an explicit es-ES Locale because Locale has no Spanish constant. Any value not
	 * listed, including null, falls back to English.
	 */
	private static Locale toLocale(Language language) {

		if (language == Language.EN_US) {
			return Locale.ENGLISH;
		} else if (language == Language.ZH_CN) {
			return Locale.CHINESE;
		} else if (language == Language.FR_FR) {
			return Locale.FRENCH;
		} else if (language == Language.DE_DE) {
			return Locale.GERMAN;
		} else if (language == Language.ES_ES) {
			return new Locale("es", "ES");
		} else if (language == Language.JA_JP) {
			return Locale.JAPANESE;
		} else if (language == Language.KO_KR) {
			return Locale.KOREAN;
		}

		return Locale.ENGLISH;
	}

	@Override
	public final void onInterstitialShown() {

	}

	@Override
	public final void onInterstitialClicked() {

	}

	@Override
	public final void onInterstitialLoaded(MoPubInterstitial loadedInterstitial) {

		if (loadedInterstitial.isReady()) {
			interstitial.show();
		}

	}

	@Override
	public final void onInterstitialFailed(MoPubErrorCode errorCode) {
		Log.d("**mobpub", "error msg: " + errorCode);

	}

	@Override
	public final void onInterstitialDismissed() {

	}

}
