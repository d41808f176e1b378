/*
 * Serializable record of one quiz answer: two Answer references plus completed, skipped, answered
 * and correct flags.
 */
package com.caldetor.base.languagelu.model;

import java.io.Serializable;

public final class QuizAnswer implements Serializable
{
    public Answer progress;
    public boolean completed;
    public boolean skipped;
    public Answer answer;
    public boolean answered;
    public boolean correct;
}
