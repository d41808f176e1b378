/*
 * Makes the select-all checkbox drive every lesson checkbox: tapping it copies its new checked
 * state to each child of the lesson list.
 */
package com.caldetor.base.languagelu;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

final class SelectAllClickListener
        implements View.OnClickListener {

    /**
     * Activity field.
     */
    final QuizActivity activity;

    /**
     * Constructs a new {@link com.caldetor.base.languagelu.SelectAllClickListener}
     * using the specified parameter.
     *
     * @param activity the activity instance
     */
    SelectAllClickListener(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Every child of lessonList is cast to CheckBox, so the list must hold nothing else or the
        // cast throws ClassCastException.
        final LinearLayout lessonList = (LinearLayout) activity.findViewById(Ids.lessonList);
        final CheckBox selectAllCheckBox = (CheckBox) view;
        // isChecked already holds the state after the tap; setChecked on each child fires that
        // child's change listener only when its state actually changes.
        if (selectAllCheckBox.isChecked())
            for (int index = 0; index < lessonList.getChildCount(); index++) {
                final CheckBox checkBox = (CheckBox) lessonList.getChildAt(index);
                checkBox.setChecked(true);
            }
        else
        for (int index = 0; index < lessonList.getChildCount(); index++) {
            final CheckBox checkBox = (CheckBox) lessonList.getChildAt(index);
            checkBox.setChecked(false);
        }
    }

}
