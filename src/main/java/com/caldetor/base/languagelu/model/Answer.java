/*
 * Serializable, mutable record with only public fields and a no-argument constructor; it holds a
 * prompt, a response, correctness flags and counts, and untyped lists of answers and options.
 */
package com.caldetor.base.languagelu.model;

import java.io.Serializable;
import java.util.List;

public final class Answer
    implements Serializable
{
    public Answer()
    {
    }

    public String prompt;
    public GuideItem item;
    public String response;
    public boolean learned;
    public String feedback;
    public int correctCount;
    /**
     * Raw List with no element type fixed here, so callers must cast each element they read.
     */
    public List answers;
    public Language language;
    public String title;
    public boolean selected;
    public int groupId;
    public String label;
    public GuideItem entry;
    public String folder;
    public Integer level;
    public String categoryCode;
    public List options;
    public boolean correct;
}
