/*
 * Holds the drawable resource ids the app refers to, each copied from one R.drawable field when
 * the class is initialised. Some resources have two names here. Both names hold the same id, so
 * using one in place of the other changes nothing on screen.
 */
package com.caldetor.base.languagelu;

/**
 * Names the code uses for the drawables in R; several names may stand for one resource.
 */
public final class DrawableIds {
    public static final int back = R.drawable.back;
    /**
     * Same id as iconCollapsed below, since both read R.drawable.icon_collapsed.
     */
    public static final int collapsedIcon = R.drawable.icon_collapsed;
    public static final int commonBasics = R.drawable.common_basics;
    public static final int dateAndTime = R.drawable.date_and_time;
    public static final int directions = R.drawable.directions;
    /**
     * Same id as iconExpanded below, since both read R.drawable.icon_expanded.
     */
    public static final int expandedIcon = R.drawable.icon_expanded;
    /**
     * The flag fields share their ids with the matching icon fields. For example, flagChinese and
     * iconChinese both hold R.drawable.icon_chinese, and no flag field reads a drawable of its
     * own.
     */
    public static final int flagChinese = R.drawable.icon_chinese;
    public static final int flagEnglish = R.drawable.icon_english;
    public static final int flagFrench = R.drawable.icon_french;
    public static final int flagGerman = R.drawable.icon_german;
    public static final int flagJapanese = R.drawable.icon_japanese;
    public static final int flagKorean = R.drawable.icon_korean;
    public static final int flagSpanish = R.drawable.icon_spanish;
    public static final int iconChinese = R.drawable.icon_chinese;
    public static final int iconCollapsed = R.drawable.icon_collapsed;
    public static final int iconCorrect = R.drawable.icon_correct;
    public static final int iconCurrent = R.drawable.icon_current;
    public static final int iconEnglish = R.drawable.icon_english;
    public static final int iconExpanded = R.drawable.icon_expanded;
    public static final int iconFrench = R.drawable.icon_french;
    public static final int iconGerman = R.drawable.icon_german;
    public static final int iconIncorrect = R.drawable.icon_incorrect;
    public static final int iconJapanese = R.drawable.icon_japanese;
    public static final int iconKorean = R.drawable.icon_korean;
    public static final int iconNotInstalled = R.drawable.icon_not_installed;
    public static final int iconOutdated = R.drawable.icon_outdated;
    public static final int iconSpanish = R.drawable.icon_spanish;
    public static final int logo = R.drawable.logo;
    public static final int numbers = R.drawable.numbers;
    public static final int people = R.drawable.people;
    public static final int places = R.drawable.places;
    /**
     * Keeps the underscore form of its resource name, unlike the camel-case names around it.
     */
    public static final int rate_icon = R.drawable.rate_icon;
    public static final int translateIcon = R.drawable.translate_icon;
}
