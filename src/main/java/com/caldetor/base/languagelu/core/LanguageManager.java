/*
 * Keeps the current (source) and target languages as static state and uses them to load localized
 * strings and the learning guides from the SQLite database. Languages are stored as enum names in
 * SharedPreferences and mapped back by toLanguage. reloadLanguages fills languagesByName, which
 * guide lookups read using the lower-cased enum name, so it and the language setters must run
 * before getGuides or applyLanguage. applyLanguage pairs each source guide item with the target
 * item that shares its link id and stores both in sourceItems and targetItems. Each query helper
 * opens its own database through DatabaseHelper and closes it in a finally block.
 */
package com.caldetor.base.languagelu.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.caldetor.base.languagelu.Strings;
import com.caldetor.base.languagelu.model.AppSetting;
import com.caldetor.base.languagelu.model.Category;
import com.caldetor.base.languagelu.model.CategoryItem;
import com.caldetor.base.languagelu.model.GuideItem;
import com.caldetor.base.languagelu.model.Language;
import com.caldetor.base.languagelu.model.LanguageRecord;
import com.caldetor.base.languagelu.storage.AppSettingDao;
import com.caldetor.base.languagelu.storage.CategoryDao;
import com.caldetor.base.languagelu.storage.CategoryLearningItemDao;
import com.caldetor.base.languagelu.storage.DatabaseHelper;
import com.caldetor.base.languagelu.storage.LanguageDao;
import com.caldetor.base.languagelu.storage.TranslationLinkDao;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class LanguageManager {

	//NOTE: translate between any two languages requires categories and category items to be 
	//exactly the same. it means that all languages must have exactly same guides 
	public static HashMap sourceItems = null;
	/**
	 * Filled by applyLanguage with target GuideItems keyed by their own id; each is the
	 * translation of a source item in sourceItems, which is keyed by the source item's id.
	 */
	public static HashMap targetItems = null;
	
	private static Language currentLanguage = null;
	private static Language targetLanguage = null;
	
	/**
	 * Keyed by LanguageRecord.code exactly as read from the database, while lookups use the
	 * lower-cased enum name, for example "zh_cn" for ZH_CN, so a code stored in another form is
	 * not found.
	 */
	public static HashMap languagesByName = new HashMap();
	    
    public static String getString(Context context, int id)
    {
         return getLocalizedString(context, id);
    }

    public static String getLocalizedString(Context context, int id)
    {
         final Resources res = context.getResources();
         // Works on a copy of the configuration so that setting its locale leaves the context's
         // own Resources unchanged.
         final Configuration conf = new Configuration(res.getConfiguration());

         // ES_ES gets an explicit es-ES locale and the other listed languages get language-only
         // locales; EN_US, a null currentLanguage and any other value all fall back to English.
         if (currentLanguage != Language.EN_US) {
        	 if (currentLanguage == Language.ZH_CN)
        	 {
        		 conf.locale = Locale.CHINESE;
        	 }
        	 else if (currentLanguage == Language.FR_FR)
        	 {
        		 conf.locale = Locale.FRENCH;
        	 }
        	 else if (currentLanguage == Language.DE_DE)
        	 {
        		 conf.locale = Locale.GERMAN;
        	 }
        	 else if (currentLanguage == Language.ES_ES)
        	 {
        		 conf.locale = new Locale("es","ES");
        	 }
        	 else if (currentLanguage == Language.JA_JP)
        	 {
        		 conf.locale = Locale.JAPANESE;
        	 }
        	 else if (currentLanguage == Language.KO_KR)
        	 {
        		 conf.locale = Locale.KOREAN;
        	 }
        	 else
        	 {
        		 conf.locale = Locale.ENGLISH;
        	 }
         }
         else
         {
        	 conf.locale = Locale.ENGLISH;
         }

         // createConfigurationContext gives a separate context whose resources resolve the id for
         // the chosen locale.
         final Resources localizedRes = context.createConfigurationContext(conf).getResources();
         return localizedRes.getString(id);
    }
	
	/**
	 * Finds the top-level "LanguageGuide" category of the current language, takes its
	 * subcategories and attaches to each non-null one the items from queryTranslations. This needs
	 * currentLanguage set and languagesByName loaded.
	 */
	public static List getGuides(Context context)
	{
		List guides = queryLinks(context, findGuide(context, "LanguageGuide", (LanguageRecord)languagesByName.get(currentLanguage.name().toLowerCase())));
		
		int totalCount = guides.size();
		List grps = new ArrayList();
		for (int i = 0; i < totalCount; i++)
		{
			Category grp = (Category)guides.get(i);
			if (grp != null)
			{
				grps.add(grp);
				//get the sub items
				grp.items = queryTranslations(context, grp);
			}
		}
		return grps;
	}
	
	/**
	 * Source and target subcategories are paired by list position, with the index taken from the
	 * source list. An empty guideTitle processes every subcategory; otherwise only those whose
	 * name matches it, ignoring case. Items are paired by link id: a source item whose linkId is 7
	 * gets the target item whose linkId is also 7.
	 */
	public static void applyLanguage(Context context, String guideTitle)
	{
		//load the requested categories & items
		//clean up data we dont need
		List guides = getGuides(context);
		
		LanguageRecord currentLangRecord = (LanguageRecord)languagesByName.get(currentLanguage.name().toLowerCase());
		LanguageRecord targetLangRecord = (LanguageRecord)languagesByName.get(targetLanguage.name().toLowerCase());
		
		// Both maps are replaced on every call, so pairs from an earlier call are dropped even
		// when this call fails partway.
		sourceItems = new HashMap();
		targetItems = new HashMap();
		
		Category currentGuideGroup = findGuide(context, "LanguageGuide", currentLangRecord);
		Category targetGuideGroup = findGuide(context, "LanguageGuide", targetLangRecord);
		
		List currentTranslations = queryLinks(context, currentGuideGroup);
		List targetTranslations = queryLinks(context, targetGuideGroup);
		int totalCount = currentTranslations.size();  
		boolean isGuideEmpty = AppUtils.isEmptyString(guideTitle);
		 
		//now populate source and target translation items with id from database
		for (int i = 0; i < totalCount; i++)
		{
			Category currentLinkGroup = (Category)currentTranslations.get(i);
			if (isGuideEmpty || currentLinkGroup.name.equalsIgnoreCase(guideTitle)){
				List currentLanguageSubitems = queryTranslations(context, currentLinkGroup);
				currentLinkGroup.items = currentLanguageSubitems;	
				if (currentLanguageSubitems != null && currentLanguageSubitems.size() > 0)
				{					
					// queryLinkedIds turns the category items into GuideItems through their itemId
					// values; their linkId values are then matched against the target's.
					List sourceLinks = queryLinkedIds(context, currentLanguageSubitems);
					Category targetLinkGroup = (Category)targetTranslations.get(i);
					List targetLanguageSubitems = queryTranslations(context, targetLinkGroup);
					List targetLinks = queryLinkedIds(context, targetLanguageSubitems);
					targetLinkGroup.items = targetLanguageSubitems;
					
					if (targetLanguageSubitems != null && targetLanguageSubitems.size() > 0) {
	
						for (Iterator iterator = sourceLinks.iterator(); iterator.hasNext();) {
							GuideItem item1 = (GuideItem) iterator.next();
							if (item1 != null)
							{
								item1.language = currentLanguage;
								// Only source items with a target match enter the maps, but every
								// non-null source item has its language set.
								GuideItem otherItem = findItemById(targetLinks, item1.linkId);
								if (otherItem != null)
								{
									sourceItems.put(item1.id, item1);
									item1.translation = otherItem;
									otherItem.language = targetLanguage;
									targetItems.put(otherItem.id, otherItem);
								}
							}						
						}
					}
					else
					{
						//remove from guides
						guides.remove(currentLinkGroup);
					}
				}
				else if (guides != null && currentLinkGroup != null && guides.contains(currentLinkGroup))
				{
					guides.remove(currentLinkGroup);
				}
				 
			}
		}
	}
	
	/**
	 * Linear search on linkId rather than id; the first match wins when link ids repeat, and a
	 * null or empty list gives null.
	 */
	private static GuideItem findItemById(List items, int id)
	{
		if (items != null && items.size() != 0)
		{
			for (Iterator iterator = items.iterator(); iterator.hasNext();) 
			{
				GuideItem item = (GuideItem) iterator.next();
				if (item.linkId == id)
				{
					return item;
				}
			}
		}
		return null;
	}
	
	public static Language getCurrentLanguage()
	{
		return currentLanguage;
	}
	
	public static Language getTargetLanguage()
	{
		return targetLanguage;
	}
	
	public static void setCurrentLanguage(AppSetting currentLanguageSetting)
	{
		// A null setting gives null, as does a value that matches no listed language.
		currentLanguage = toLanguage(currentLanguageSetting);		
	}
	
	public static void setTargetLanguage(AppSetting targetLanguageSetting)
	{
		targetLanguage = toLanguage(targetLanguageSetting);		
	}
	
	public static void saveCurrentLanguage(Context context, Language languageName)
	{
		final String prefKey = context.getString(Strings.pref_current_language);
		// Writes the value and reads it back, so currentLanguage reflects what was stored.
		savePreference(context, prefKey, languageName.name());
		
		currentLanguage = toLanguage(loadSetting(context, prefKey));
	}
	
	public static void saveTargetLanguage(Context context, Language languageName)
	{
		final String prefKey = context.getString(Strings.pref_target_language);
		// Writes the value and reads it back, so targetLanguage reflects what was stored.
		savePreference(context, prefKey, languageName.name());
		
		targetLanguage = toLanguage(loadSetting(context, prefKey));
	}

	public static void savePreference(Context context, String keyName, String settingValue){

	    // keyName names both the preferences file and the key inside it, so each setting lives in
	    // its own file; commit() writes synchronously.
	    SharedPreferences sp = context.getSharedPreferences(keyName, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sp.edit();
	    editor.putString(keyName, settingValue);
	    editor.commit();

	}
	
	public static AppSetting loadSetting(Context context,  String keyName){

	    SharedPreferences sp = context.getSharedPreferences(keyName, Context.MODE_PRIVATE);    
	    // A missing preference yields an AppSetting whose value is null, with key and name both
	    // set to keyName.
	    String settingValue = sp.getString(keyName, null);
	    
		AppSetting setting = new AppSetting();
		setting.key = keyName;
		setting.name = keyName;
		setting.value = settingValue;
		
	    return setting;

	}
	
	/**
	 * Compares the value with each enum name ignoring case, so "fr_fr" maps to FR_FR. A null
	 * setting gives null, but the setting's value must be non-null.
	 */
	private static Language toLanguage(AppSetting currentLanguageSetting)
	{
		Language language = null;
		if (currentLanguageSetting != null)
		{
			if (currentLanguageSetting.value.equalsIgnoreCase(Language.EN_US.name()))
			{
				language = Language.EN_US;
			}
			else if (currentLanguageSetting.value.equalsIgnoreCase(Language.ZH_CN.name()))
			{
				language = Language.ZH_CN;
			}
			else if (currentLanguageSetting.value.equalsIgnoreCase(Language.FR_FR.name()))
			{
				language = Language.FR_FR;
			}
			else if (currentLanguageSetting.value.equalsIgnoreCase(Language.ES_ES.name()))
			{
				language = Language.ES_ES;
			}
			else if (currentLanguageSetting.value.equalsIgnoreCase(Language.JA_JP.name()))
			{
				language = Language.JA_JP;
			}
			else if (currentLanguageSetting.value.equalsIgnoreCase(Language.DE_DE.name()))
			{
				language = Language.DE_DE;
			}
			else if (currentLanguageSetting.value.equalsIgnoreCase(Language.KO_KR.name()))
			{
				language = Language.KO_KR;
			}
		}
		return language;			
	}
	
	/**
	 * A null context changes nothing. The map is cleared before the query, so if getAllLanguages
	 * throws it stays empty; a repeated code keeps the last record read.
	 */
	public static void reloadLanguages(Context context)
	{
		if (context != null)
		{
			//get languages
			SQLiteDatabase database = null;
			try {				
	        	database = new DatabaseHelper(context).getWritableDatabase();
	        	
	        	languagesByName.clear();
	        	
	        	List languages = new LanguageDao(context, database).getAllLanguages();
	        	if (languages != null)
	        	{
		        	for (Iterator iterator = languages.iterator(); iterator.hasNext();) {
						LanguageRecord languageRecord = (LanguageRecord) iterator.next();
						languagesByName.put(languageRecord.code, languageRecord);
					}	        	
	        	}
			}
			finally
			{
				if (database != null)
				{
					database.close();
				}
			}
		}
	}
		
	/**
	 * Scans every stored setting and returns the first whose key matches, ignoring case. A null
	 * context or an empty name returns null, and a database error is logged and also returns null.
	 */
	public static AppSetting findSetting(Context context, String settingName)
	{
		if (context == null || AppUtils.isEmptyString(settingName)) return null;
		
		SQLiteDatabase database = null;
		AppSetting appSetting = null;

		try
		{	
        	database = new DatabaseHelper(context).getWritableDatabase();

        	List settings = new AppSettingDao(context, database).getAllAppSettings();
			if (settings != null && settings.size() > 0)
			{
				for (Iterator iterator = settings.iterator(); iterator.hasNext();) {
					AppSetting readSetting = (AppSetting) iterator.next();
					if (readSetting.key.equalsIgnoreCase(settingName))
					{
						appSetting = readSetting;
						break;
					}
				}
			}
		}
		catch (Exception ex)
		{				
			Log.d("TAG","Could not find sql app setting key: " + settingName);
		}
		finally
		{
			if (database != null)
			{
				database.close();
			}
		}		
		
		return appSetting;

	}
	
	private static List queryLinkedIds(Context context, List items)
	{
		// Returns null for a null context or an empty item list; item ids are passed to the DAO in
		// the list's order.
		if (context == null || items == null || items.size() <= 0) return null;
		SQLiteDatabase database = null;
		List translations = null;
		try {
			database = new DatabaseHelper(context).getWritableDatabase(); 
        	List itemIds = new ArrayList();
        	for (Iterator iterator = items.iterator(); iterator.hasNext();) {
        		CategoryItem learningGuideItem = (CategoryItem) iterator.next();
        		itemIds.add(learningGuideItem.itemId);
        	}
        	
        	translations = new TranslationLinkDao(context, database).getGuideItems(itemIds);
		}
		finally
		{
			if (database != null)
			{
				database.close();
			}
		}	
		return translations;
	}
	
	
	private static String readXmlValue(String filePath, String elementName)
	{
		String elementValue = null;
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        documentBuilderFactory.setExpandEntityReferences(false);
        DocumentBuilder doc = null; 
        Document parsedDoc;
         try
         {
	           //Now that we have set the builder factory, we create an instance of the builder:
	           doc = documentBuilderFactory.newDocumentBuilder();
	           String toBeParsed = "file://" + filePath;
	           //Now the builder is used to take the file URI and parse it:
	           parsedDoc = doc.parse(toBeParsed);        
	           Element rootElement = parsedDoc.getDocumentElement();
	           //There should be one node that matches, which is why we use the 0-index when we access the list of nodes:
	           NodeList descriptions = parsedDoc.getElementsByTagName("package");
	           descriptions = rootElement.getElementsByTagName(elementName);
	           // The first child must be a text node: <version>2.5</version> gives "2.5", while a
	           // child element has a null node value.
	           if (descriptions.getLength() > 0 && descriptions.item(0).hasChildNodes())
	           {
	        	   elementValue = descriptions.item(0).getFirstChild().getNodeValue();
	   	           Log.d("TAG","Elemnt value found: " + elementValue);
	           }
	           else
	           {
	   	           Log.d("TAG","Elemnt value not found for name: " + elementName);
	           }
	        } catch (ParserConfigurationException pce) {
	           System.out.println(pce.getMessage());
	 	       Log.d("TAG","Elemnt search ParserConfigurationException exception: " + pce.getMessage());
	          
	        } catch (SAXException saxe) {
	           System.out.println(saxe.getMessage());
	 	       Log.d("TAG","Elemnt search ParserConfigurationException SAXException: " + saxe.getMessage());
	          
	        } catch (IOException ioe) {
	           System.err.println(ioe.getMessage());
	 	       Log.d("TAG","Elemnt search ParserConfigurationException IOException: " + ioe.getMessage());
	          
	        }
         return elementValue;
	}
	
	//ckeck version of current folder
	public static double getVersion(Context context, String dataPackageFolder)
	{
		// Returns -1 when the folder is missing, 1 when the folder has no meta.xml, otherwise the
		// parsed version such as 1.2. A meta.xml without a usable version stays at -1, and a
		// non-numeric value throws NumberFormatException from parseDouble.
		double installedVersionNumber = -1;
		File installFolder = context.getFilesDir();
		File resourcePackage = new File(installFolder.getAbsolutePath() + File.separator + dataPackageFolder);
		if (resourcePackage.exists())
		{
			File versionFile = new File(resourcePackage.getAbsoluteFile() + File.separator +  "meta.xml");
			if (versionFile.exists())
			{
				String value = readXmlValue(versionFile.getAbsolutePath(), "version");
				if (value != null && !value.isEmpty())installedVersionNumber = Double.parseDouble(value);
			}
			else
			{
				installedVersionNumber = 1;
			}
		}
		return installedVersionNumber;
	}
	
	private static List queryTranslations(Context context, Category guideGroup)
	{
		// A null context or group gives null; otherwise the items of that category are looked up
		// by its id.
		if (context == null || guideGroup == null) return null;
		SQLiteDatabase database = null;
		List translations = null;
		try {
			database = new DatabaseHelper(context).getWritableDatabase();
        	translations = new CategoryLearningItemDao(context, database).getCategoryLearningItems(guideGroup.id);
		}
		finally
		{
			if (database != null)
			{
				database.close();
			}
		}	
		return translations;
	}	
	
	private static List queryLinks(Context context, Category guideGroup)
	{
		// A null group gives null; otherwise the group's subcategories come from CategoryDao.
		if (guideGroup == null) return null;
		SQLiteDatabase database = null;
		List translations = null;
		try {
			database = new DatabaseHelper(context).getWritableDatabase();
        	translations = new CategoryDao(context, database).getSubCategories(guideGroup);
		}
		finally
		{
			if (database != null)
			{
				database.close();
			}
		}	
		
		return translations;
	}
		
	
	private static Category findGuide(Context context, String guideName, LanguageRecord language)
	{
		// Scans every category and takes the first top-level one whose name matches, ignoring
		// case, and whose supportedLanguageId equals the language's id. A null context or empty
		// name gives null.
		if (context == null || AppUtils.isEmptyString(guideName)) return null;
		SQLiteDatabase database = null;
		Category guide = null;
		try {
			database = new DatabaseHelper(context).getWritableDatabase();
        	List grps = new CategoryDao(context, database).getAllCategories();        	
        	for (Iterator iterator = grps.iterator(); iterator.hasNext();) { 
        		Category grp = (Category) iterator.next();
        		// top-level guide with the given name in the given language
        		if (grp.parentCategoryId == null && grp.name.equalsIgnoreCase(guideName) && grp.supportedLanguageId.intValue() == language.id)
        		{
        			guide = grp;
        			break;
        		}
        	}
		}
		finally
		{
			if (database != null)
			{
				database.close();
			}
		}	
		return guide;
	}
}
