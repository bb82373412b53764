package com.mivalio.models.taskdetails;

import java.io.Serializable;

/**
 * A custom field of a task. An image field's data holds its images' addresses, separated by commas.
 */
public class CustomField implements Serializable {
    private String label;
    private String dataType;
    private String data;
    private boolean show;

    public String getLabel() { return label; }
    public String getDataType() { return dataType; }
    public String getData() { return data; }
    public boolean isShow() { return show; }
}
