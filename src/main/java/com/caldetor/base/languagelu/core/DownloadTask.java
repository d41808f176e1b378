/*
 * Runs either a file download or a text translation on a background thread and reports the result
 * by posting a success or failure Runnable to a Handler. The constructor fixes the mode: the
 * five-argument form copies a URL's response into downloads/tmp under the app's files directory,
 * and the six-argument form sends text through TranslationClient and leaves the result in
 * translatedText. start() runs this object on a new Thread instead of starting itself, and
 * cancel() raises the isAborted flag, which run() checks before it posts success.
 */
package com.caldetor.base.languagelu.core;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.caldetor.base.languagelu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public final class DownloadTask extends Thread
{
	private volatile Context context;
	private volatile String sourceUrl;
	private volatile String fileName;
	private boolean succeeded;
	private volatile String inputText;
	private volatile Locale sourceLocale;
	private volatile Locale targetLocale;
	private volatile Thread workerThread;
	private volatile boolean isAborted;
	private volatile boolean translateMode;
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the task, so callbacks
	 * run on that thread; building the task on a thread without a Looper throws.
	 */
	private final Handler handler = new Handler();
	private final Object lock = new Object();
	private volatile Runnable fallback; 
	private volatile Runnable callback;
	public volatile String translatedText;

	public DownloadTask(){}
	
	public DownloadTask(Context ctx, String source, String dest, Runnable onFailure, Runnable onSuccess)
	{
		this.context = ctx;
		this.fallback = onFailure;
		this.callback = onSuccess;
		this.sourceUrl = source;
		this.fileName = dest;
		this.translateMode = false;
	}
	
	//constructor for a translation task
	public DownloadTask(final Context ctx, final String text, final Locale sourceLocale, final Locale targetLocale, 
			final Runnable onFailure, final Runnable onSuccess)
	{
		this.context = ctx;
		this.fallback = onFailure;
		this.callback = onSuccess;
		this.fileName = null;
		this.translateMode = true;
		this.sourceLocale = sourceLocale;
		this.targetLocale = targetLocale; 
		this.inputText = text;
	}
	
	public boolean isSucceeded()
	{
		return succeeded;
	}
	
	/**
	 * Also sets TranslationClient's abort flag, which each translation run resets to false before
	 * it configures the client.
	 */
	public void cancel()
	{
		workerThread = null;
		isAborted = true;
		TranslationClient.setAborted(true);
	}
	
    @Override
    public void start()
    {
	    	// Each call wraps this object in a new Thread; the lock keeps two concurrent calls
	    	// from interleaving the assignment and start of workerThread.
	    	synchronized (lock)
	        {
		    	workerThread = null;
		        workerThread = new Thread(this);
		    	workerThread.start();
	        }
    }
	
	@Override
	public void run()
	{
		FileOutputStream outputStream = null;
		InputStream inputStream = null;
		try
		{
		if (!this.translateMode)
		{
	        String address = sourceUrl;
	        String fileName = this.fileName;
	        URL url = new URL(address);
	        
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.addRequestProperty("User-Agent", "Mozilla/5.0");
	        connection.setRequestMethod("GET");
	        connection.setDoInput(true);
	        connection.connect();
	 
	        String tempDirectory = context.getFilesDir() + "/downloads/tmp/";
	        File tempDir = new File(tempDirectory);
		    if (!tempDir.exists())
		    {
		    	tempDir.mkdirs();
		    } 
	        
	        String tempPath = tempDirectory + fileName;
	        
	        outputStream = new FileOutputStream(new File(tempPath));
	        inputStream = connection.getInputStream();
	 
	        // Copies in 64-byte chunks and checks isAborted before each read, so a cancel stops
	        // the copy within one more chunk; the loop also ends when read returns 0 or -1.
	        byte[] buffer = new byte[64];
	        int bufferLength = 0;
	 
			while ((!isAborted) && (bufferLength = inputStream.read(buffer)) > 0) 
			{
				outputStream.write(buffer, 0, bufferLength);
			}
			outputStream.close();
			inputStream.close();
			connection.disconnect();
			
			// A cancelled download leaves a partial file and posts neither callback.
			if (!isAborted)
			{
		        succeeded = true;
		        handler.post(this.callback);
			}
		}
		else
		{
			//get translation
	        try {
	        	final String API_KEY = AppUtils.decodedTitle;
				// Clears any abort flag left by an earlier cancel before this request is
				// configured and sent.
				TranslationClient.setAborted(false);
			    TranslationClient.setClientId("LanguageLu");
			    TranslationClient.setServiceUrl(context.getString(R.string.translationServiceUrl));
			    TranslationClient.setApiKey(API_KEY);
			    TranslationLanguage fromLanguage = TranslationClient.fromLocale(this.sourceLocale);
			    TranslationLanguage toLanguage = TranslationClient.fromLocale(this.targetLocale);
			    String result = TranslationClient.translate(this.inputText, fromLanguage, toLanguage); 
			    
				if (!isAborted)
				{
					succeeded = true;
					translatedText = result;
	        		handler.post(this.callback);
				}
	    		Log.d("translateddata", result);
	        } catch (Exception e) {
	        	// Failures in the translation path end here and post the fallback without calling
	        	// cancel(), unlike the outer handler.
	        	succeeded = false;
	        	e.getMessage();
	        	handler.post(this.fallback);
	    		Log.d("TAG", "error downloading translation text: " + e.getMessage());
	    		 Log.d("errortranslating", "error: " + e.getMessage() + " translated input text: " + this.inputText);
	        }
		}
		} catch (Exception ex){
			// Download failures such as a malformed URL, a connection error or a file error reach
			// this handler: cancel() marks the task aborted, any opened streams are closed and the
			// fallback is posted.
			succeeded = false;
    		cancel();
			
			// The input stream is opened only after the output file, so it can be open only when
			// outputStream is non-null.
			if (outputStream != null)
			{
				try {
					 if (inputStream != null)
					 {
						 inputStream.close();
					 }
					 outputStream.close();
				} catch (IOException e) {
			    		Log.d("TAG", "error closing FILEDOWNLOADMANAGER streams: " + e.getMessage());
				}
			}
			
			handler.post(this.fallback);
			Log.d("TAG", "error downloading file: " + ex.getMessage());
		}
	}
}
