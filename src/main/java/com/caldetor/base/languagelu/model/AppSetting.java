/*
 * Plain holder of public fields for app version, marketplace, native and foreign language, an
 * install flag and a key-value setting; it has no behavior.
 */
package com.caldetor.base.languagelu.model;

public final class AppSetting
{
    public int versionCode;
    public String versionName;
    public String marketPlaceName;
    public String nativeLanguage;
    public String foreignLanguage;
    public Boolean installed;
    public int id;
    public String name;
    public String description;
    public String key;
    public String value;
    public boolean isActive;
}
