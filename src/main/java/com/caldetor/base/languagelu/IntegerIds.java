package com.caldetor.base.languagelu;

public final class IntegerIds {
    public static final int resId;
    
    static {
    	// Fixed resource id; it changes if the generated ids change.
    	resId = 2131558406;
    }
}
