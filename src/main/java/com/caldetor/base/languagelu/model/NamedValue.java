/*
 * Pairs a position and a label with an arbitrary value. toString returns only the label.
 */
package com.caldetor.base.languagelu.model;

public final class NamedValue
{
    public int position;
    public String label;
    public Object value;

    public final String toString()
    {
        return label;
    }
}
