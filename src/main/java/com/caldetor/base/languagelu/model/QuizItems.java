/*
 * Serializable wrapper around a raw list that starts empty. getItems returns the live list, not a
 * copy. setItems replaces it, so passing null makes later getItems calls return null.
 */
package com.caldetor.base.languagelu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class QuizItems implements Serializable
{
    private List items = new ArrayList();

    public QuizItems()
    {
    }

    public final List getItems()
    {
        return items;
    }

    public final void setItems(List items)
    {
        this.items = items;
    }
}
