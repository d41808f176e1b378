/*
 * Display entry for a language, made up of a name, an int type, an arbitrary value, a title, a
 * Language and an icon resource id. Each can be read and written through getters and setters.
 * Because title, language and iconResId are also public, writing those fields directly and calling
 * their setters change the same state.
 */
package com.caldetor.base.languagelu.model;

public final class LanguageItem
{
    private String name;
    private int type;
    private Object value;
    public String title;
    public Language language;
    public int iconResId;

    public LanguageItem()
    {
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String s)
    {
        name = s;
    }

    public final int getType()
    {
        return type;
    }

    public final void setType(int i)
    {
        type = i;
    }

    public final Object getValue()
    {
        return value;
    }

    public final void setValue(Object obj)
    {
        value = obj;
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setTitle(String s)
    {
        title = s;
    }

    /**
     * The declared return type is Object, so callers that need a Language must cast the result.
     */
    public final Object getLanguage()
    {
        return language;
    }

    public final void setLanguage(Language language1)
    {
        language = language1;
    }

    /**
     * getIconId and setIcon both work on iconResId even though their names differ.
     */
    public final int getIconId()
    {
        return iconResId;
    }

    public final void setIcon(int i)
    {
        iconResId = i;
    }
}
