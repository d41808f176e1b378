package com.caldetor.base.languagelu;

/**
 * Miscellaneous Resources class.
 */
public final class MiscIds {
    public static final int firstResId;
    public static final int topicCheckboxText;
    
    static {
    	// The first id is a fixed number that must match the build's generated resources.
    	firstResId = 2131427461;
    	topicCheckboxText = R.style.TopicCheckboxText;
    }
}
