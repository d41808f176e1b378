/*
 * Holds the options menu resource id, set once in a static initializer.
 */
package com.caldetor.base.languagelu;

public final class IntegerIds {
    public static final int optionsMenu;
    
    static {
    	optionsMenu = R.menu.main;
    }
}
