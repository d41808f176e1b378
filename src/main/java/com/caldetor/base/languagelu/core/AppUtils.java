/*
 * Static helpers for app startup, custom toasts, sharing, feedback email, the rating prompt and
 * device or locale queries, with results kept in public static fields that other code reads.
 * startApplication has to run first: it builds secretKey, decrypts resource strings into the URL,
 * title, support, debug and ads fields, and seeds and loads the current and target languages
 * through DatabaseHelper and LanguageManager. It sets isStarted only when every one of those steps
 * succeeded. The rating flow is split across shouldShowRate, showRateDialog and the two listeners,
 * which share a stored rated flag and an attempt counter.
 */
package com.caldetor.base.languagelu.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldetor.base.languagelu.BaseActivity;
import com.caldetor.base.languagelu.DrawableIds;
import com.caldetor.base.languagelu.Ids;
import com.caldetor.base.languagelu.Layouts;
import com.caldetor.base.languagelu.Strings;
import com.caldetor.base.languagelu.model.AppSetting;
import com.caldetor.base.languagelu.model.Language;
import com.caldetor.base.languagelu.storage.DatabaseHelper;
import com.google.android.gms.plus.PlusOneButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AppUtils 
{ 
	private static final byte[] keyBytes = {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0,
		0
	};
		 
	/**
	 * Filled by startApplication from the decrypted title resource, and stays empty if startup
	 * fails before that step.
	 */
	public static String decodedTitle = "";
	public static String supportEmail;
	public static String supportSubject;
	public static String bannerAdUnitId = "";
	/**
	 * Both flags are derived in startApplication by comparing decrypted resource values with fixed
	 * literals, and both are false until then.
	 */
	public static  boolean isDebugMode;
	public static  boolean isAdsEnabled;
	/**
	 * Set to true only as the last step of a successful startApplication, and reset to false when
	 * any exception reaches its outer catch.
	 */
	public static  boolean isStarted = false;
	/**
	 * startApplication appends the key_part resource and a literal suffix to this value, and every
	 * decrypt call there uses the combined result.
	 */
	public static  String secretKey = "SECRET_KEY_PLACEHOLDER";
	private static  String decodedUrl = "";
	public static  String marketUrl = "";
	public static  String privacyUrl = "";
	public static  PlusOneButton plusOneButton = null;
	/**
	 * Cached by checkIsTablet, and left at its previous value if the screen size lookup throws.
	 */
	public static boolean isTablet = false;
	private static String appState = "";
	
	private static Thread startupThread = null;
	
	public static boolean isEmptyString(String text) 
	{
	    // True only for null or ""; text made only of whitespace counts as non-empty.
	    return (text == null) || text.equals("");
	}
	
	 /**
	  * Formats the current time as month/day/year with a 24-hour clock in the default locale,
	  * building a new formatter on each call.
	  */
	 public static String currentTimestamp ()
	 {
		 DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		  Date date = new Date();
		  return dateFormat.format(date);
	 }
	
	 /**
	  * Used as the fallback message when startApplication fails.
	  */
	 public static void showIntroMessage(BaseActivity activity)
	 {
		 String msg = LanguageManager.getLocalizedString(activity, Strings.intro_message);
			
		 showToast(activity, msg, Toast.LENGTH_LONG);
	 }
	 
	/**
	 * Every failure inside is caught at the end, where it is logged, isStarted is cleared and the
	 * intro toast is shown, so nothing propagates to the caller.
	 */
	public static void startApplication(BaseActivity activity)
	{
		try
		{
			LogHelper.configureLogging(activity);
			
			AesDecryptor decryptor = new AesDecryptor();
			 		 
			 // The key must be fully assembled before the first decrypt call below, because all of
			 // those calls read secretKey.
			 String key = activity.getString(Strings.key_part);		 
			 key +=  "KEY_SUFFIX_PLACEHOLDER";
			 AppUtils.secretKey +=  key;
			 	
			 decodedUrl = decryptor.decrypt(activity.getString(Strings.encoded_url), AppUtils.secretKey);
			 decodedTitle = decryptor.decrypt(activity.getString(Strings.encoded_title), AppUtils.secretKey);
						 		        
		     DatabaseHelper databaseHelper = null;
		     try
		     {
		    	 // The helper is closed in finally whether or not the language setup succeeds.
		    	 databaseHelper = new DatabaseHelper(activity);
			     databaseHelper.initializeDatabase(); 
			     
			     // detect language here
			     Language detected = Language.EN_US;			     
			     // Locale.toString gives forms like "ko_KR", so lowercasing and testing for the
			     // language prefix plus an underscore picks the enum, and the first match wins;
			     // "ko_kr" fails the en, zh, fr, de, es and ja tests and matches "ko_". A locale
			     // with no country part, such as "fr", has no underscore and stays EN_US.
			     String lang = Locale.getDefault().toString();
			     if (lang.toLowerCase().contains("en_"))
			     {
			    	 detected = Language.EN_US;
			     }
			     else if (lang.toLowerCase().contains("zh_"))
			     {
			    	 detected = Language.ZH_CN;
			     }
			     else if (lang.toLowerCase().contains("fr_"))
			     {
			    	 detected = Language.FR_FR;
			     }
			     else if (lang.toLowerCase().contains("de_"))
			     {
			    	 detected = Language.DE_DE;
			     }
			     else if (lang.toLowerCase().contains("es_"))
			     {
			    	 detected = Language.ES_ES;
			     }
			     else if (lang.toLowerCase().contains("ja_"))
			     {
			    	 detected = Language.JA_JP;
			     }
			     else if (lang.toLowerCase().contains("ko_"))
			     {
			    	 detected = Language.KO_KR;
			     }

			     // apply language defaults while the setting is unset or "true", then set it to "false"
			     AppSetting setting = LanguageManager.loadSetting(activity, activity.getString(Strings.key_set_language_defaults));
			     if (setting.value == null  ||  setting.value.equalsIgnoreCase("true"))
			     {
				     LanguageManager.saveCurrentLanguage(activity, detected);
				     // The target defaults to Chinese, or to English when the detected language is
				     // itself Chinese, so the default current and target languages never coincide.
				     if (detected != Language.ZH_CN)
				     {
				    	 LanguageManager.saveTargetLanguage(activity, Language.ZH_CN);
				     }
				     else
				     {
				    	 LanguageManager.saveTargetLanguage(activity, Language.EN_US);
				     }
				     
				     LanguageManager.savePreference(activity, activity.getString(Strings.key_set_language_defaults), "false");
			     }
			     
			     // Runs after the saves above, so the settings read next include any defaults just
			     // written.
			     LanguageManager.reloadLanguages(activity);
			     
			     setting = LanguageManager.loadSetting(activity, activity.getString(Strings.key_current_language));
			     AppSetting targetSetting = LanguageManager.loadSetting(activity, activity.getString(Strings.key_target_language));
			     LanguageManager.setCurrentLanguage(setting);
			     LanguageManager.setTargetLanguage(targetSetting);
		     }
		     catch (Exception sqe)
		     {
		    	 Log.d("TAG", "error configuring database");
		    	 LogHelper.logError("error configuring database");
		    	 // Rethrowing sends control to the outer catch, so a database failure skips the
		    	 // remaining decryption and leaves isStarted false.
		    	 throw new Exception("error configuring database");
		     }
		     finally
		     {
		    	 if (databaseHelper != null)
		    	 {
		    		 databaseHelper.close();
		    	 }
		     }
			
			 AppSetting setting = LanguageManager.findSetting(activity, "is_app_first_run");
			 Log.d("isAppFirstRunSetting", setting.value);
			 
			 String keyOne = activity.getString(Strings.encoded_debug_mode);
			 String keyTwo = activity.getString(Strings.encoded_ads_mode);
			 
			 String email = activity.getString(Strings.encoded_support_email);
			 String subject = activity.getString(Strings.encoded_support_subject);
			 
			 supportEmail = decryptor.decrypt(email, AppUtils.secretKey);
			 AppUtils.supportSubject = decryptor.decrypt(subject, AppUtils.secretKey);
			 
			 String marketUrl = activity.getString(Strings.encoded_market_url);
			 String privacyUrl = activity.getString(Strings.encoded_privacy_url);
			 
			 AppUtils.marketUrl = decryptor.decrypt(marketUrl, AppUtils.secretKey);
			 AppUtils.privacyUrl = decryptor.decrypt(privacyUrl, AppUtils.secretKey);
			 
			 String tempOne =  decryptor.decrypt(keyOne, AppUtils.secretKey);
			 String tempTwo =  decryptor.decrypt(keyTwo, AppUtils.secretKey);
			  	
			 // Debug mode is on only when the decrypted value equals this exact literal. Ads are
			 // on unless their decrypted value equals the second literal, so a mismatch turns
			 // debug off but leaves ads enabled.
			 AppUtils.isDebugMode = (tempOne.equals("as_i_d_m_t")) ? true : false;
			 AppUtils.isAdsEnabled = (tempTwo.equals("as_i_a_e_f")) ? false : true;

			 // checkIsTablet writes isTablet itself as well as returning it.
			 AppUtils.isTablet = AppUtils.checkIsTablet(activity);
			 // Reached only when no step above threw.
			 AppUtils.isStarted = true;
			 
			 LogHelper.logInfo("Application started. ");
			 Log.d("TAG", "Application started. ");
		}
		catch (Exception e)
		{
			Log.d("onApplicationRun", "onApplicationRun exception: " + e.getMessage());
			AppUtils.isStarted = false;
			LogHelper.logError("Application failed to start. Error: " + e.getMessage());
			showIntroMessage(activity);
		}
	}
	
	  /**
	   * The error text is looked up before the try so the catch can show it. Any failure to launch
	   * the view intent, such as no app handling the market link, ends in a long toast.
	   */
	  public static void openAppStore(BaseActivity activity)
	  {
		  String errorText = LanguageManager.getLocalizedString(activity, Strings.market_error);
		  
		  try
		  {
			  final String googleLink = activity.getString(Strings.market_link);			  
			  activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(googleLink)));
		  }
		  catch (Exception ee)
		  {
			  Log.e("TAG", "error running app update, can't connect to market");
			  LogHelper.logError("error running app update, can't connect to market");
			  showToast(activity, errorText, Toast.LENGTH_LONG);
		  }
	  }
	  
      /**
       * Always uses a short duration. The icon view is only changed when a drawable is given;
       * otherwise it is left as inflated.
       */
      public static void showToastWithImage(BaseActivity activity, String text, Drawable drawableicon) 
      {
        LayoutInflater inflater = activity.getLayoutInflater();
        View toastView = inflater.inflate(Layouts.custom_toast,
                (ViewGroup) activity.findViewById(Ids.toast_root));
        
        TextView text1 = (TextView) toastView.findViewById(Ids.toast_text);
        // Html.fromHtml interprets markup, so tags in the text are rendered as styling rather than
        // shown literally.
        text1.setText(Html.fromHtml(text));
        if (drawableicon != null)
        {
        	ImageView icon = (ImageView) toastView.findViewById(Ids.toast_icon);
        	icon.setImageDrawable(drawableicon);
        }
        
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
      }
         
      /**
       * Uses the same layout and centering as showToastWithImage, but leaves the icon alone and
       * takes the duration from the caller.
       */
      public static void showToast(BaseActivity activity, String text, int duration) 
      {
        LayoutInflater inflater = activity.getLayoutInflater();
        View toastView = inflater.inflate(Layouts.custom_toast,
                (ViewGroup) activity.findViewById(Ids.toast_root));
        
        TextView text1 = (TextView) toastView.findViewById(Ids.toast_text);
       
        text1.setText(Html.fromHtml(text));
        
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        // Duration is passed straight through: Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        toast.setDuration(duration);
        toast.setView(toastView);
        toast.show();
      }    
  
	  /**
	   * The shared text is the localized app title, a dash and the market link resource, and the
	   * chooser shows the localized dialog title.
	   */
	  public static void shareApp(Context context) 
	  {
		  String dialogTitle = LanguageManager.getLocalizedString(context, Strings.share_dialog_title);
	      String appTitle = LanguageManager.getLocalizedString(context, Strings.app_title);
	      String appDescription = LanguageManager.getLocalizedString(context, Strings.app_description);
	      String marketUrl = context.getString(Strings.market_link);
	      
          Intent sharingIntent = new Intent(Intent.ACTION_SEND);
          String shareBody = appTitle + " - " + marketUrl;
          sharingIntent.setType("text/plain");
          sharingIntent.putExtra(Intent.EXTRA_TITLE, dialogTitle);
          sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appDescription);
          sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
          
          context.startActivity(Intent.createChooser(sharingIntent, dialogTitle));
	  }
	
	  /**
	   * The address and subject come from plain resources, not from the decrypted supportEmail and
	   * supportSubject fields.
	   */
	  public static void sendFeedbackEmail(Context context)
	  {
		  String dialogTitle = LanguageManager.getLocalizedString(context, Strings.feedback_dialog_title);
		  String email = context.getString(Strings.feedback_email);
		  String subject = context.getString(Strings.feedback_subject);
		  
          Intent i = new Intent(Intent.ACTION_SEND);
          i.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
          i.putExtra(Intent.EXTRA_SUBJECT, subject);
          i.setType("message/rfc822");
          
          Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO,
                                     Uri.fromParts("mailto", email, null));
                                     emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

          // Above API level 10 the mailto ACTION_SENDTO intent is offered. On API level 10 and
          // below, the ACTION_SEND intent typed message/rfc822 is used instead.
          if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
          {
        	  context.startActivity(Intent.createChooser(emailIntent, dialogTitle));
          }
          else
          {
              context.startActivity(Intent.createChooser(i, dialogTitle));
          }

	  }

      
      /**
       * OK marks the app as rated and opens the store, while Later increments the attempt counter
       * that shouldShowRate checks; both listeners dismiss the dialog.
       */
      public static void showRateDialog(Context context)
      {
    	  String title = LanguageManager.getLocalizedString(context, Strings.rate_title);
    	  String message = LanguageManager.getLocalizedString(context, Strings.rate_message);
    	  String ok = LanguageManager.getLocalizedString(context, Strings.ok);
    	  String cancel = LanguageManager.getLocalizedString(context, Strings.cancel);
    	  
    	  RateDialog rateMessageDialog = new RateDialog(context, false, false);
    	  rateMessageDialog.setTitle(title);
    	  rateMessageDialog.setMessage(message);
    	  rateMessageDialog.setIcon(DrawableIds.rate_icon);
    	  rateMessageDialog.setPositiveButton(ok, new RateOkListener(rateMessageDialog, context));
    	  rateMessageDialog.setNegativeButton(cancel, new RateLaterListener(context, rateMessageDialog));
    	  rateMessageDialog.show();
	   }
      
      /**
       * Returns true only when the rated flag does not parse as true and the attempt counter is 0
       * or less, seeding missing values with "false" and "0". For example, after one Later click
       * the counter is 1 and the prompt is no longer shown, and after OK the rated flag is "true".
       */
      public static boolean shouldShowRate(Context context)
      {
    	  boolean shouldShow = false;
    	  Boolean isRated = false;
    	  
    	  AppSetting isAppRatedSetting = LanguageManager.loadSetting(context, "APPSETTING_KEY_ISRATED");
    	  if (isAppRatedSetting != null  &&  !isEmptyString(isAppRatedSetting.value))
    	  {
    		  isRated =  Boolean.parseBoolean(isAppRatedSetting.value);
    	  }
    	  else
    	  {
    		  isRated = false;    		  
    		  LanguageManager.savePreference(context, "APPSETTING_KEY_ISRATED", isRated.toString());
    	  }
		  
    	  if (isRated)
    	  {
    		  shouldShow = false;
    	  }
    	  else
    	  {
    		  Integer rateAttempts = 0;    		  
    		  AppSetting rateAttemptsSetting = LanguageManager.loadSetting(context, "APPSETTING_KEY_RATEAPP_ATTEMPTS");
        	  if (rateAttemptsSetting != null  &&  !isEmptyString(rateAttemptsSetting.value))
        	  {
        		  // A non-numeric stored value makes parseInt throw, and nothing in this method
        		  // catches it.
        		  rateAttempts =  Integer.parseInt(rateAttemptsSetting.value);
        	  }
        	  else
        	  {
        		  LanguageManager.savePreference(context, "APPSETTING_KEY_RATEAPP_ATTEMPTS", rateAttempts.toString());
        	  }
	     
        	  if (rateAttempts <= 0 )
        	  {
        		  shouldShow  = true;
        	  }
    	  }
    	  
    	  return shouldShow;
      }
      
	 
      // stores and logs whether the screen is large or bigger; returns the stored flag
      private static  boolean checkIsTablet(Context context) 
      {
		  try
		  {
		      // Masking screenLayout keeps only the size bits, so LARGE and XLARGE screens pass
		      // while SMALL and NORMAL fail.
		      AppUtils.isTablet = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
  	          Log.d("TAG", "istablet = " + AppUtils.isTablet);
		  }
		  catch (Exception eee)
		  {
 	          Log.d("TAG", "Error getting istablet");
		  }
		  
		  return AppUtils.isTablet;
	  }
	 
	  /**
	   * Looks up the class named like source with "Extended" appended, so com.a.Main becomes
	   * com.a.MainExtended, and returns source itself when no such class is found.
	   */
	  private static Class getExtendedClass(Class source)
	  {
		  Class extended = source;
		  String name = source.getName() + "Extended";
		  
		  try 
		  {
			extended = Class.forName(name);
		  } 
		  catch (ClassNotFoundException e) 
		  {
			e.printStackTrace();
		  }
		  
		  return extended;
	  }
	  
	  /**
	   * The intent targets the Extended class when it exists, and otherwise the class passed in.
	   */
	  public static Intent createExtendedIntent(Context context, Class original)
	  {
		  Class extended = getExtendedClass(original);		  
		  Intent intent = new Intent(context, extended);
		
		  return intent;
	  }
	  
	  /**
	   * Only the resource values en_us and zh_cn are recognized, ignoring case; anything else
	   * falls back to ZH_CN.
	   */
	  public static Language getLanguageSetting(Context context)
	  {
		  Language result = Language.ZH_CN;
		  String language = context.getString(Strings.app_language);
		  
		  if (language.equalsIgnoreCase("en_us"))
		  {
			  result = Language.EN_US;
		  }
		  else if (language.equalsIgnoreCase("zh_cn"))
		  {
			  result = Language.ZH_CN;
		  }
		  
		  return result;
	  }
	  
	  /**
	   * Prefers the SIM country, then the network country on non-CDMA phones, each only when it is
	   * a two-letter code, and returns it in lower case. Otherwise, or if the telephony lookup
	   * throws, the result is "default: " plus the default locale, for example "default: en_US",
	   * which is not a two-letter code.
	   */
	  public static String getUserCountry(Context context) 
	  { 
	        try 
	        { 
	            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
	            final String simCountry = tm.getSimCountryIso();
	            if (simCountry != null && simCountry.length() == 2) 
	            { // SIM country code is available 
	                return simCountry.toLowerCase(Locale.US); 
	            } 
	            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) 
	            { // not a CDMA phone 
	                String networkCountry = tm.getNetworkCountryIso(); 
	                if (networkCountry != null && networkCountry.length() == 2) 
	                { // network country code is available 
	                    return networkCountry.toLowerCase(Locale.US); 
	                } 
	            } 
	        } 
	        catch (Exception e) 
	        { 
		 	  Log.e("TAG", "Error getting user country");
	        } 
	        
	        return "default: " + Locale.getDefault().toString();
	    }
	  
}
