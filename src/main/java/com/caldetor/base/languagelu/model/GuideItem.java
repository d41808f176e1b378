/*
 * Serializable learning item whose fields carry a question, answer, media, hints and links to a
 * parent and a translation item. Its natural ordering sorts by priority ascending, and items with
 * equal priority are then ordered by their order field.
 */
package com.caldetor.base.languagelu.model;

import java.io.Serializable;

public final class GuideItem
	implements Serializable, Comparable
{
	public GuideItem()
	{
	}

	/**
	 * A non-GuideItem argument throws ClassCastException and null throws NullPointerException.
	 * Example: priority 1 and order 5 compared with priority 1 and order 2 gives a positive
	 * result, so the second item sorts first.
	 */
	public final int compareTo(Object obj)
	{
        GuideItem guideitem = (GuideItem)obj;
        if(guideitem == null)
            throw new NullPointerException("null pointer when sorting learning items");
        // Sort by priority first, then by order
        int i = Integer.valueOf(priority).compareTo(Integer.valueOf(guideitem.priority));
        if(i == 0)
            i = Integer.valueOf(order).compareTo(Integer.valueOf(guideitem.order));
        return i;
	}

    public GuideItem parent;
    public Language language;
    public String category;
    public String question;
    public String answer;
    public String transliteration;
    public String note;
    /**
     * Nullable Integer, unlike the int fields around it, so it must be checked before unboxing.
     */
    public Integer level;
    public int sequence;
    public int order;
    public int score;
    public int priority;
    public String imageUrl;
    public byte[] audio;
    public String hint;
    public String source;
    public int id;
    public int linkId;
    public GuideItem translation;
    public String title;
    public String description;
    public String audioFile;
}
