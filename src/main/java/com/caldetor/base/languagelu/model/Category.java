/*
 * Field-only holder for a category: an id, optional parent and language ids as nullable Integers,
 * raw item and choice lists, and an optional start and end index.
 */
package com.caldetor.base.languagelu.model;

import java.util.List;

public final class Category
{
    public int id;
    public String name;
    public Integer parentCategoryId;
    public Integer supportedLanguageId;
    public List items;
    public String code;
    public int score;
    public String title;
    public String description;
    public Integer startIndex;
    public Integer endIndex;
    public List choices;
}
