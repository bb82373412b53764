/*
 * Serializable Gson model of one task_history entry, whose creation_datetime comes in the server's
 * date-time form, such as "2026-12-18 09:05:00".
 */
package com.mivalio.models.taskdetails;

import java.io.Serializable;

/**
 * An entry of a task's history.
 */
public class TaskHistory implements Serializable {
    private String type;
    private String description;
    private String creationDatetime;

    public String getType() { return type; }
    public String getDescription() { return description; }
    public String getCreationDatetime() { return creationDatetime; }
}
