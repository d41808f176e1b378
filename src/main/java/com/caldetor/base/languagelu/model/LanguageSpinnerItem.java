/*
 * Pairs a position and a Language with a label. toString returns the label, which is null if it
 * was never set.
 */
package com.caldetor.base.languagelu.model;

public final class LanguageSpinnerItem
{
    public int position;
    public String label;
    public Language language;

    public final String toString()
    {
        return label;
    }
}
