package com.caldetor.base.languagelu.model;

/**
 * type has no range check and value is untyped, so code that sets and reads an item must agree on
 * what each type holds.
 */
public final class LanguageItem
{
    private String name;
    private int type;
    private Object value;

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
}
