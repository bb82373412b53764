package com.mivalio.models.taskdetails;

import java.util.List;

/**
 * The tasks of a details answer.
 */
public class TaskDetails {
    private List<TaskData> data;

    public List<TaskData> getData() { return data; }

    public void setData(List<TaskData> data) {
        this.data = data;
    }
}
