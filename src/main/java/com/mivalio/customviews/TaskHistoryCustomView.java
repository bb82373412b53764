/*
 * Renders one history entry as a two-text row: the description, then its creation time reformatted
 * from the server pattern. For example, "2026-12-18 09:05:00" becomes "18 Dec, 2026, 09:05 AM" in
 * an English locale. An unreadable time makes parseDate throw IllegalArgumentException, which
 * render does not catch.
 */
package com.mivalio.customviews;

import android.content.Context;
import android.view.View;

import com.mivalio.models.taskdetails.TaskHistory;
import com.mivalio.utility.DateUtils;

/**
 * A task history row: the entry's description and its time.
 */
public class TaskHistoryCustomView {
    private final Context context;

    public TaskHistoryCustomView(Context context) {
        this.context = context;
    }

    public View render(TaskHistory taskHistory) {
        return TaskDetailsCustomField.row(context, taskHistory.getDescription(),
                DateUtils.getInstance().parseDateAs(taskHistory.getCreationDatetime(), "dd MMM, yyyy, hh:mm aa"));
    }
}
