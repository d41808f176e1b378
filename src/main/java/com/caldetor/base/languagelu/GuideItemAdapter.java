/*
 * Binds guide items to expandable list rows and plays each item's audio. getView fills a recycled
 * row through a ViewHolder. It tags the header, play and like views with an ItemTag carrying the
 * translation id, and attaches listener objects created once per adapter. Row expansion follows
 * the static selectedItem: getView expands only the row whose id matches it. playAudio first
 * releases any previous MediaPlayer through stopMediaPlayer, then prepares a new one
 * asynchronously with StartOnPreparedListener and ReleaseOnCompletionListener attached.
 */
package com.caldetor.base.languagelu;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldetor.base.languagelu.model.GuideItem;
import com.caldetor.base.languagelu.core.AppUtils;
import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.core.LanguagePackDownloader;

import com.google.android.gms.plus.PlusOneButton;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public final class GuideItemAdapter extends ArrayAdapter {

	/**
	 * textViewResourceId is the row layout inflated in getView. langCode goes into a static field,
	 * so the most recently built adapter decides the language folder that every instance's
	 * playAudio uses.
	 */
	public GuideItemAdapter(GuideItemDetailActivity context, int textViewResourceId, List items, String langCode){
    	super(context,textViewResourceId,items);
    	this.activity = context;
    	this.items = items;
    	this.layoutResId = textViewResourceId;
    	languageCode = langCode;
    }
	
	/**
	 * With no selection, getView falls through to its collapse step for every row, so all rows
	 * redraw collapsed.
	 */
	public static void clearSelection(){
		selectedItem = null;
	}	
	
	GuideItemDetailActivity activity;
	private List items = new ArrayList();
	private int layoutResId;
	/**
	 * Shared across instances; compared by its itemId field against each row's learning item id.
	 */
	static ItemTag selectedItem;
	static String languageCode;
	/**
	 * Kept so that a later missing audio file can cancel a pack download already in progress
	 * before another is offered.
	 */
	public LanguagePackDownloader downloader = null;
	private PlusOneButton plusOneButton = null;	
	
	/**
	 * Holds the player created by the latest playAudio; stopMediaPlayer sets it back to null.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * playAudio offers the pack download only while this is below 2, raising it each time it does.
	 */
	int retryCount = 0;  
		
	public static Intent createFacebookIntent(Context ctx){
		String facebookUrl = ctx.getString(Strings.facebookPageId);
		Intent intent = null;
	    	try { 
	    	    String uri = "fb://page/" + facebookUrl;
	    		ctx.getPackageManager().getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed. 
	    	    intent =  new Intent(Intent.ACTION_VIEW, Uri.parse(uri)); 
	    	} catch (Exception e) {
	    		String uri = "https://www.facebook.com/pages/Sample-Page/"+facebookUrl;
	    	    intent =  new Intent(Intent.ACTION_VIEW, Uri.parse(uri)); 
	    	}
	    	
	    return intent;
	}
	
	/*
	 * This listener stops any audio that is playing
	 */
	private OnClickListener stopListener = new StopAudioClickListener(this);
	
	/**
	 * Each listener is built once per adapter and shared by every row; row-specific data reaches
	 * them only through the ItemTag that getView sets on the clicked view.
	 */
	private OnClickListener facebookListener = new OpenIntentClickListener(this);
			
	private OnClickListener copyListener = new CopyClickListener(this);
	
	private OnClickListener shareListener = new ShareAppClickListener(this);
	
	private OnClickListener volumeListener = new VolumeClickListener(this);
	
	private OnClickListener playListener = new PlayRowClickListener(this);
	
	private OnClickListener rowListener = new ExpandRowClickListener(this);	
	
	/**
	 * Stops the player only if it is playing, but releases any existing player and clears the
	 * field. Calling it twice, or with no player, does nothing harmful, and the next playAudio
	 * starts from a fresh MediaPlayer. Always returns true.
	 */
	public boolean stopMediaPlayer(){
		if(mediaPlayer != null){
			
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			
		}
		if(mediaPlayer != null){
			mediaPlayer.release();
			mediaPlayer=null;
		}
		
		Log.d("stopmediaplayer","media player stopped");
		
		return true;
	}	
	
	/*
	 * Plays the audio of the given item: from the assets for the bundled language,
	 * otherwise from the downloaded language pack, requesting the pack when the file is missing.
	 */
	void playAudio(ItemTag tag, Context context){
		stopMediaPlayer();
		if(tag != null){
			// tag.itemId is the translation's learning item id, the key of LanguageManager.targetItems.
			GuideItem item = (GuideItem) LanguageManager.targetItems.get(tag.itemId);
			// A missing target item for the id, or an item with no audio file, ends the call
			// without playing anything.
			if(item != null && !AppUtils.isEmptyString(item.audioFile)){
				AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
				int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				float volume;
				// Maps the music stream level to a player gain between 0 and 1, e.g. level 5 of 15
				// gives 0.333; a muted stream (level 0) plays at full gain 1.0.
				if(currentVolume > 0){
					volume = (float) currentVolume / maxVolume;
				} else {
					volume = 1.0f;
				}
				MediaPlayer player = new MediaPlayer();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setVolume(volume, volume);
				// Stored before the data source is set, so that a failure below can release the
				// player through stopMediaPlayer in the catch.
				mediaPlayer = player;
				String audioPath = "";
				try{
					// This is a reference comparison: assets are used only when the target
					// language is the very object returned by getSettings. Any other language
					// reads from the downloaded pack under the app files directory.
					if(LanguageManager.getTargetLanguage() == activity.getSettings()){
						audioPath = "learningitems/languageguide/"
								+ LanguageManager.getTargetLanguage().toString().toLowerCase() + File.separator
								+ languageCode.toLowerCase() + File.separator + "audio" + File.separator + item.audioFile;
						Log.d("audiopathassets", audioPath);
						// Closing the descriptor after setDataSource is fine because the player
						// has taken the file descriptor by then; it is closed also when that fails.
						try (AssetFileDescriptor descriptor = activity.getAssets().openFd(audioPath)) {
							player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
						}
					} else {
						audioPath = context.getFilesDir() + context.getString(Strings.languagePackPath)
								+ LanguageManager.getTargetLanguage().toString().toLowerCase() + File.separator
								+ languageCode.toLowerCase() + File.separator + "audio" + File.separator + item.audioFile;
						// A missing file means the pack is absent. Any running download is
						// cancelled, a download dialog is offered while retryCount is below 2, and
						// the method returns without preparing the player.
						if(!new File(audioPath).exists()){
							if(downloader != null){
								downloader.cancelDownloading();
							}
							if(retryCount < 2){
								retryCount++;
								// The pack name is the lowercase language code followed by the
								// suffix string, e.g. code DE becomes de plus the suffix.
								String packName = LanguageManager.getTargetLanguage().getCode().toLowerCase()
										+ context.getString(Strings.languagePackSuffix);
								downloader = LanguagePackDownloader.create(activity, packName);
								downloader.showUpdateDialog(activity, downloader, true, true);
							}
							return;
						}
						Log.d("audiopathexternalsdcard", audioPath);
						try (FileInputStream stream = new FileInputStream(audioPath)) {
							player.setDataSource(stream.getFD());
						}
					}
					// prepareAsync does not block; playback is left to StartOnPreparedListener once
					// preparation finishes.
					player.setOnPreparedListener(new StartOnPreparedListener(this));
					player.prepareAsync();
					player.setOnCompletionListener(new ReleaseOnCompletionListener(this));
					player.setOnInfoListener(new InfoListener(this));
					Log.d("audioplayed", "audio play worked");
				}catch(Exception e){
					// Any failure while opening the file, setting the source or starting
					// preparation releases the player and logs only the message and the path.
					stopMediaPlayer();
					Log.e("errorplayingaudio", String.valueOf(e.getMessage()));
					Log.e("errorplayingaudio", audioPath);
				}
			}
		}
	}
	
	/**
	 * Returns the row for position, reusing convertView when one is given. The holder caches only
	 * the title and content views; the header, buttons and detail panel are looked up again on
	 * each call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;
		try{
			if (rowView == null) {
				holder = new ViewHolder(this);
				LayoutInflater inflater = activity.getLayoutInflater();
				rowView = inflater.inflate(layoutResId, parent, false);	
				holder.input = (EditText) rowView.findViewById(Ids.itemContent);
				holder.title = (TextView) rowView.findViewById(Ids.itemTitle);				
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}
			GuideItem item = (GuideItem)items.get(position);
			
			String title = item.title;
			holder.title.setText(Html.fromHtml(title));

			// Joins the translation title, description and note with blank lines and skips empty
			// parts, e.g. title Hello with note informal becomes Hello<br/><br/>informal before
			// Html.fromHtml.
			String suffix = "<br/><br/>", content = item.translation.title;
			if(!AppUtils.isEmptyString(item.translation.description)) content += (suffix+item.translation.description);
			if(!AppUtils.isEmptyString(item.translation.note)) content += (suffix+item.translation.note);
			
			holder.input.setText(Html.fromHtml(content));
			
			
			// A new tag is made on every bind and shared by the header, play and like views, so
			// even in a recycled row their clicks see the id of the item now shown.
			ItemTag selectableTag = new ItemTag(this);
			selectableTag.itemId = item.translation.id;
			LinearLayout innerLayout = (LinearLayout) rowView;
			innerLayout.setOnClickListener(null);			
			RelativeLayout header = (RelativeLayout) innerLayout.findViewById(Ids.itemHeader);
			header.setTag(selectableTag);
			header.setOnClickListener(rowListener);
			
			LinearLayout subLayout = (LinearLayout) innerLayout.findViewById(Ids.itemDetails);

			ImageView play = (ImageView) subLayout.findViewById(Ids.playButton);
			play.setTag(selectableTag);
			play.setOnClickListener(playListener);

			//Setup share listener
			ImageView share = (ImageView) subLayout.findViewById(Ids.shareButton);				
			share.setOnClickListener(volumeListener);

			//setup facebook listener
			ImageView fb = (ImageView) subLayout.findViewById(Ids.facebookButton);
			fb.setOnClickListener(shareListener);
			
			ImageView like = (ImageView) subLayout.findViewById(Ids.likeButton);				
			like.setOnClickListener(copyListener);
			like.setTag(selectableTag);
			
			View btnMoreInfo = subLayout.findViewById(Ids.moreInfoButton);
			btnMoreInfo.setOnClickListener(facebookListener);
			
			// A failure while setting up the plus-one button is only logged, so the rest of the
			// row still binds.
			try{
				String plusOneUrl = activity.getString(Strings.plusOneUrl); 
				PlusOneButton plusOne = (PlusOneButton) subLayout.findViewById(Ids.plusOneButton);
				plusOne.initialize(plusOneUrl,0);
			}catch(Exception e){
				Log.d("TAG","exception creating google plus one");
			}
			
			
			int collapsedColour =activity.getResources().getColor(DimensionIds.collapsedColor);
			int expandedColour = activity.getResources().getColor(DimensionIds.expandedColor);
			
			// Both visibility branches decide the same way: a row is expanded only when a
			// selection exists and its id equals this row's translation id. With selection 42, row
			// 42 opens and row 7 closes, even if row 7 is a recycled view left expanded for
			// another item.
			if(subLayout.getVisibility() == View.VISIBLE){

				if(selectedItem != null){
					if(!selectableTag.itemId.equals(selectedItem.itemId)){
						header.setBackgroundColor(collapsedColour);
						ImageView selectImage = (ImageView) header.findViewById(Ids.expandIcon);
						selectImage.setImageResource(DrawableIds.collapsedIcon);
						subLayout.setVisibility(View.GONE);	
						return rowView; 		
					}
					else{
						//expand the current item
						header.setBackgroundColor(expandedColour);
						ImageView selectImage = (ImageView) header.findViewById(Ids.expandIcon);
						selectImage.setImageResource(DrawableIds.expandedIcon);
						subLayout.setVisibility(View.VISIBLE);				
						return rowView;
					}
				}
			} else {
				if(selectedItem != null){				
					if(!selectableTag.itemId.equals(selectedItem.itemId)){
						header.setBackgroundColor(collapsedColour);
						ImageView selectImage = (ImageView) header.findViewById(Ids.expandIcon);
						selectImage.setImageResource(DrawableIds.collapsedIcon);
						subLayout.setVisibility(View.GONE);		
						return rowView; 
					} else {
						//selected item should be expanded
						header.setBackgroundColor(expandedColour);
						ImageView selectImage = (ImageView) header.findViewById(Ids.expandIcon);
						selectImage.setImageResource(DrawableIds.expandedIcon);
						subLayout.setVisibility(View.VISIBLE);			
						return rowView;
					}
				}
			}
			
			//ensure current item is collapsed
			header.setBackgroundColor(collapsedColour);
			ImageView selectImage = (ImageView) header.findViewById(Ids.expandIcon);
			selectImage.setImageResource(DrawableIds.collapsedIcon);
			subLayout.setVisibility(View.GONE);			
			
			
				
		 } catch (Exception e) {
			 // Any exception during binding returns the row in whatever state it had reached, or
			 // null if inflation itself failed.
			 holder = new ViewHolder(this);
		 }
		
		 return rowView;
	}
	
}
