package com.caldetor.base.languagelu;

/**
 * Miscellaneous Resources class.
 */
public final class MiscIds {
    public static final int firstResId;
    public static final int secondResId;
    
    static {
    	// Both ids are fixed numbers that must match the build's generated resources.
    	firstResId = 2131427461;
    	secondResId = 2131427489;
    }
}
