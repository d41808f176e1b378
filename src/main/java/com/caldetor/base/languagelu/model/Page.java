/*
 * Lists twelve pages. Each constant passes its own name as its label string, and that label stays
 * private to the enum.
 */
package com.caldetor.base.languagelu.model;

public enum Page 
{
    Base("Base"),
    Home("Home"),
    About("About"),
    Settings("Settings"),
    GuideCategories("GuideCategories"),
    GuideItems("GuideItems"),
    Quiz("Quiz"),
    QuizStarted("QuizStarted"),
    QuizSummary("QuizSummary"),
    QuizHistory("QuizHistory"),
    Translate("Translate"),
    Map("Map");

    /**
     * The enum constructor is implicitly private, so only the constants above can create
     * instances.
     */
    Page(String s)
    {
        label = s;
    }

    private final String label;
}
