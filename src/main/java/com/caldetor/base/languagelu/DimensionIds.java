package com.caldetor.base.languagelu;

public final class DimensionIds {
    public static final int firstResId;
    public static final int secondResId;
    
    static {
    	// Only the first id comes from the generated R class; the second is a fixed number that
    	// must match the build's generated ids.
    	firstResId = R.dimen.alone;
    	secondResId = 2131165189;
    }
}
