/*
 * Four int fields that link a category id to an item id, with a start and an end value.
 */
package com.caldetor.base.languagelu.model;

public final class CategoryItem
{
    public int start;
    public int end;
    public int categoryId;
    public int itemId;
}
