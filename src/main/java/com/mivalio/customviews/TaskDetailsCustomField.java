/*
 * Builds plain vertical rows of TextViews. The static row method is the shared builder that the
 * image field and history views also use for their label and text rows.
 */
package com.mivalio.customviews;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivalio.models.UserData;
import com.mivalio.models.taskdetails.CustomField;

/**
 * A custom field's row: its label and its value.
 */
public class TaskDetailsCustomField {
    private final Context context;

    public TaskDetailsCustomField(Context context, UserData userData) {
        this.context = context;
    }

    public LinearLayout render(CustomField customField) {
        return row(context, customField.getLabel(), customField.getData());
    }

    /**
     * Adds one TextView per argument, in order: row(c, "Proof") gives one text and row(c, label,
     * data) gives two, while no texts give an empty layout.
     */
    static LinearLayout row(Context context, String... texts) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        for (String text : texts) {
            TextView textView = new TextView(context);
            textView.setText(text);
            row.addView(textView);
        }
        return row;
    }
}
