/*
 * Holds the layout resource ids the app inflates, each copied from one R.layout field when the
 * class is initialised. Only one resource has two names here: languageItem and
 * languageListIconItem both hold R.layout.language_list_icon_item, so either may be used.
 */
package com.caldetor.base.languagelu;

/**
 * Names the code uses for the layouts in R; several names may stand for one resource.
 */
public final class Layouts {
    public static final int about = R.layout.about;
    public static final int actionBarHeader = R.layout.action_bar_header;
    public static final int custom_toast = R.layout.custom_toast;
    public static final int dialogSetup = R.layout.dialog_setup;
    public static final int guideCategories = R.layout.guide_categories;
    public static final int guideItemDetail = R.layout.guide_item_detail;
    public static final int guideItemRow = R.layout.guide_item_row;
    public static final int home = R.layout.home;
    /**
     * This is the icon row, not the plain list row. The plain row is languageListItem, which reads
     * the separate R.layout.language_list_item.
     */
    public static final int languageItem = R.layout.language_list_icon_item;
    public static final int languageListFragment = R.layout.language_list_fragment;
    public static final int languageListIconItem = R.layout.language_list_icon_item;
    public static final int languageListItem = R.layout.language_list_item;
    public static final int languageSelectFragment = R.layout.language_select_fragment;
    public static final int mainMenuFragment = R.layout.main_menu_fragment;
    public static final int quiz = R.layout.quiz;
    public static final int quizSettings = R.layout.quiz_settings;
    public static final int reloadDialog = R.layout.reload_dialog;
    public static final int spinnerDropdownItem = R.layout.spinner_dropdown_item;
    public static final int spinnerItem = R.layout.spinner_item;
    public static final int translate = R.layout.translate;
}
