/*
 * Report payload of nine string fields, exposed to ksoap2 through KvmSerializable so a SOAP
 * serializer can walk it by index. getProperty, getPropertyInfo and setProperty all use one index
 * order from 0 to 8: app version, version name, marketplace, native language, foreign language,
 * locale info, platform info, misc and log info. To add a field, add a case to all three switches
 * and raise getPropertyCount together with them; otherwise the serialized names and values fall
 * out of step.
 */
package com.caldetor.base.languagelu.model;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public final class ReportData
    implements KvmSerializable
{
	public ReportData()
	{
	}

	/**
	 * Assigns each argument unchanged, nulls included. Unlike setProperty, it does not turn null
	 * into an empty string.
	 */
	public ReportData(String appVersion, String appVersionName, String marketPlaceName, String nativeLanguage, String foreignLanguage, String localeInfo, String appPlatformInfo, String misc, String logInfo)
	{
        this.appVersion = appVersion;
        this.appVersionName = appVersionName;
        this.marketPlaceName = marketPlaceName;
        this.nativeLanguage = nativeLanguage;
        this.foreignLanguage = foreignLanguage;
        this.localeInfo = localeInfo;
        this.appPlatformInfo = appPlatformInfo;
        this.misc = misc;
        this.logInfo = logInfo;
	}

    /**
     * Maps the index to its field in the shared order. An index outside 0 to 8 returns null, and
     * so does a field that was never set.
     */
    public final Object getProperty(int i)
    {
        Object obj = null;
        switch(i)
        {
        case 0: // '\0'
            obj = appVersion;
            break;

        case 1: // '\001'
            obj = appVersionName;
            break;

        case 2: // '\002'
            obj = marketPlaceName;
            break;

        case 3: // '\003'
            obj = nativeLanguage;
            break;

        case 4: // '\004'
            obj = foreignLanguage;
            break;

        case 5: // '\005'
            obj = localeInfo;
            break;

        case 6: // '\006'
            obj = appPlatformInfo;
            break;

        case 7: // '\007'
            obj = misc;
            break;

        case 8: // '\b'
            obj = logInfo;
            break;
        }
        return obj;
    }

    /**
     * Must equal the number of cases in each switch, because the serializer asks only for indexes
     * below this count.
     */
    public final int getPropertyCount()
    {
        return 9;
    }

    /**
     * Every index gets the same info.type and its own field name in info.name; an unknown index
     * leaves info untouched.
     */
    public final void getPropertyInfo(int i, PropertyInfo info)
    {
        switch(i)
        {
        case 0: // '\0'
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "AppVersion";
            break;

        case 1: // '\001'
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "AppVersionName";
            break;

        case 2: // '\002'
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "MarketPlaceName";
            break;

        case 3: // '\003'
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "NativeLanguage";
            break;

        case 4: // '\004'
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "ForeignLanguage";
            break;

        case 5: // '\005'
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "LocaleInfo";
            break;

        case 6: // '\006'
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "AppPlatformInfo";
            break;

        case 7: // '\007'
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Misc";
            break;

        case 8: // '\b'
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "LogInfo";
            break;
        }
    }

    /**
     * Stores obj.toString() in the field at index i and stores an empty string for null. An index
     * outside 0 to 8 is ignored. Example: setProperty(0, Integer.valueOf(12)) leaves appVersion as
     * "12".
     */
    public final void setProperty(int i, Object obj)
    {
        switch(i)
        {
        case 0: // '\0'
            appVersion = obj == null ? "" : obj.toString();
            break;

        case 1: // '\001'
            appVersionName = obj == null ? "" : obj.toString();
            break;

        case 2: // '\002'
            marketPlaceName = obj == null ? "" : obj.toString();
            break;

        case 3: // '\003'
            nativeLanguage = obj == null ? "" : obj.toString();
            break;

        case 4: // '\004'
            foreignLanguage = obj == null ? "" : obj.toString();
            break;

        case 5: // '\005'
            localeInfo = obj == null ? "" : obj.toString();
            break;

        case 6: // '\006'
            appPlatformInfo = obj == null ? "" : obj.toString();
            break;

        case 7: // '\007'
            misc = obj == null ? "" : obj.toString();
            break;

        case 8: // '\b'
            logInfo = obj == null ? "" : obj.toString();
            break;
        }
    }

    /**
     * These fields are public, so direct writes bypass the null handling in setProperty and can
     * leave a field null.
     */
    public String appVersion;
    public String appVersionName;
    public String marketPlaceName;
    public String nativeLanguage;
    public String foreignLanguage;
    public String localeInfo;
    public String appPlatformInfo;
    public String misc;
    public String logInfo;
}
