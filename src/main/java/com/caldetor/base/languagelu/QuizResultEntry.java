package com.caldetor.base.languagelu;

/**
 * One labelled count in the quiz summary, with how many of it were answered correctly.
 */
final class QuizResultEntry
{

    /**
     * Owner field.
     */
    final QuizSummaryActivity owner;

    /**
     * {@code count} field of Type int.
     */
    public int count;

    /**
     * {@code label} field of Type String.
     */
    public String label;

    /**
     * The number of correct answers.
     */
    public int correct;

    /**
     * Constructs a new {@link QuizResultEntry}
     * using the specified parameter.
     *
     * @param context the context instance
     */
    private QuizResultEntry(QuizSummaryActivity context) {
        owner = context;
    }

    /**
     * The byte argument is ignored; this only calls the private constructor.
     */
    QuizResultEntry(QuizSummaryActivity context, byte b) {
        this(context);
    }
}
