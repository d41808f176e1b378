/*
 * Exposes dimension and color resource ids as constants assigned in a static initializer; the two
 * color pairs hold the same gray and blue ids under different names.
 */
package com.caldetor.base.languagelu;

public final class DimensionIds {
    public static final int firstResId;
    public static final int secondResId;
    public static final int collapsedColor;
    public static final int expandedColor;
    public static final int backgroundGray;
    public static final int backgroundBlue;
    
    static {
    	firstResId = R.dimen.alone;
    	secondResId = 2131165189;
    	collapsedColor = R.color.backgroundGray;
    	expandedColor = R.color.backgroundBlue;
    	backgroundGray = R.color.backgroundGray;
    	backgroundBlue = R.color.backgroundBlue;
    }
}
