package com.caldetor.base.languagelu.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.caldetor.base.languagelu.Strings;
import com.caldetor.base.languagelu.model.Language;

/**
 * Plays one clip of a language at a time: from the assets when the clip is bundled
 * (learningitems/languageguide/<code>/<path>), else from the installed language pack
 * (filesDir + languagePackPath + <code>/<path>). The path is lower-cased as the pack folders are.
 * onCompletion runs when a clip has finished, onError when it could not be played; both run on
 * the main thread and either may be null.
 */
public final class AudioPlayer {

	private final Context context;
	private final Runnable onCompletion;
	private final Runnable onError;
	private final Language language;
	/**
	 * A main-looper handler, so the onError posted from play runs on the main thread like the
	 * player callbacks.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private MediaPlayer player;
	private String audioPath;
	private boolean bundled;
	private View controls;
	private ImageView activityImage;
	private ImageView logoImage;

	public AudioPlayer(Context context, Runnable onCompletion, Runnable onError, Language language) {
		this.context = context;
		this.onCompletion = onCompletion;
		this.onError = onError;
		this.language = language;
	}

	/** The view that shows a clip is playing: it is activated while one plays. */
	public void attachView(View view) {
		controls = view;
	}

	/** Shown while a clip plays, in place of the logo image. */
	public void setActivityImage(ImageView image) {
		activityImage = image;
	}

	public void setLogoImage(ImageView image) {
		logoImage = image;
	}

	/** path is relative to the language folder, e.g. commonbasics/audio/hello.wav. */
	public void setAudioFile(String path, boolean bundled) {
		// Lower-cased to match the pack folders. For example, CommonBasics/Audio/Hello.wav becomes
		// commonbasics/audio/hello.wav.
		this.audioPath = path.toLowerCase();
		this.bundled = bundled;
	}

	/** Starts the clip once prepared; a clip that cannot be opened runs onError. */
	public void play() {
		// Releases any earlier player first, so only one clip plays at a time.
		stop();
		MediaPlayer mp = new MediaPlayer();
		player = mp;
		try {
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			if (bundled) {
				// try-with-resources closes the descriptor once setDataSource has taken it.
				try (AssetFileDescriptor descriptor = context.getAssets().openFd("learningitems/languageguide/"
						+ language.getCode() + "/" + audioPath)) {
					mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				}
			} else {
				mp.setDataSource(context.getFilesDir() + context.getString(Strings.languagePackPath)
						+ language.getCode() + "/" + audioPath);
			}
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer preparedPlayer) {
					preparedPlayer.start();
					showPlaying(true);
				}
			});
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer completedPlayer) {
					finish(completedPlayer, onCompletion);
				}
			});
			mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer failedPlayer, int what, int extra) {
					finish(failedPlayer, onError);
					// Returning true marks the error as handled, so the completion listener is not
					// called as well.
					return true;
				}
			});
			mp.prepareAsync();
		} catch (Exception e) {
			Log.e("errorplayingaudio", String.valueOf(audioPath));
			// finish gets null here, so onError is posted rather than run inline and never runs
			// before play returns.
			finish(mp, null);
			if (onError != null) {
				handler.post(onError);
			}
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void stop() {
		if (player != null) {
			// stop is called only on a playing player; release alone ends a player in any other
			// state.
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
		showPlaying(false);
	}

	private void finish(MediaPlayer mp, Runnable next) {
		mp.release();
		// player is cleared only if it is still this one, so a finished older clip cannot drop a
		// newer player.
		if (player == mp) {
			player = null;
		}
		showPlaying(false);
		if (next != null) {
			next.run();
		}
	}

	private void showPlaying(boolean playing) {
		if (controls != null) {
			controls.setActivated(playing);
		}
		if (activityImage != null) {
			activityImage.setVisibility(playing ? View.VISIBLE : View.GONE);
		}
		if (logoImage != null) {
			logoImage.setVisibility(playing ? View.GONE : View.VISIBLE);
		}
	}
}
