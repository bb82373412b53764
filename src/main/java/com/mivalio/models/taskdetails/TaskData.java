/*
 * Serializable Gson model of one task, decoded from snake-case server JSON and passed between
 * screens as an intent extra. The status helpers compare jobStatus with TaskStatus values: 2 is
 * successful, 3 failed, 6 unassigned and 9 canceled.
 */
package com.mivalio.models.taskdetails;

import com.mivalio.appdata.Constants.TaskStatus;

import java.io.Serializable;
import java.util.List;

/**
 * A task as the server gives it.
 */
public class TaskData implements Serializable {
    private int jobId;
    private String orderId;
    /**
     * Integer, so a missing job_type stays null rather than becoming 0, which is PICK_UP.
     */
    private Integer jobType;
    /**
     * A missing job_status reads as 0, the assigned status.
     */
    private int jobStatus;
    private int jobVertical;
    private String jobAddress;
    /**
     * Both date-times are expected in the "yyyy-MM-dd HH:mm:ss" form that DateUtils.parseDate
     * reads.
     */
    private String jobPickupDatetime;
    private String jobDeliveryDatetime;
    private String fleetId;
    private String fleetName;
    private String fleetPhone;
    private String fleetNotes;
    private String customerUsername;
    private String customerEmail;
    private String customerPhone;
    /**
     * An int, so a missing OTP reads as 0.
     */
    private int customerTaskOtp;
    private boolean callBtnEnabled;
    private String totalTimeTaken;
    private String totalDistanceTravelled;
    /**
     * Null where the answer has no task_history, which is distinct from an empty list.
     */
    private List<TaskHistory> taskHistory;
    private Fields fields;
    private List<FleetMovement> fleetMovement;

    public int getJobId() { return jobId; }
    public String getOrderId() { return orderId; }
    public Integer getJobType() { return jobType; }
    public int getJobStatus() { return jobStatus; }
    public int getJobVertical() { return jobVertical; }
    public String getJobAddress() { return jobAddress; }
    public String getJobPickupDatetime() { return jobPickupDatetime; }
    public String getJobDeliveryDatetime() { return jobDeliveryDatetime; }
    public String getFleetId() { return fleetId; }
    public String getFleetName() { return fleetName; }
    public String getFleetPhone() { return fleetPhone; }
    public String getFleetNotes() { return fleetNotes; }
    public String getCustomerUsername() { return customerUsername; }
    public String getCustomerEmail() { return customerEmail; }
    public String getCustomerPhone() { return customerPhone; }
    public int getCustomerTaskOtp() { return customerTaskOtp; }
    public boolean isCallBtnEnabled() { return callBtnEnabled; }
    public String getTotalTimeTaken() { return totalTimeTaken; }
    public String getTotalDistanceTravelled() { return totalDistanceTravelled; }
    public List<TaskHistory> getTaskHistory() { return taskHistory; }
    public Fields getFields() { return fields; }
    public List<FleetMovement> getFleetMovement() { return fleetMovement; }
    public boolean isTaskSuccessful() { return jobStatus == TaskStatus.SUCCESSFUL.value; }
    public boolean isTaskCanceled() { return jobStatus == TaskStatus.CANCELED.value; }
    public boolean isJobUnassigned() { return jobStatus == TaskStatus.UNASSIGNED.value; }

    /**
     * Whether the task has ended: successful, failed or canceled.
     */
    public boolean isCompleted() { return isTaskSuccessful() || isTaskCanceled() || jobStatus == TaskStatus.FAILED.value; }

    /**
     * Wraps the custom_field array; Gson fills customField from that snake-case name.
     */
    public static class Fields implements Serializable {
        private List<CustomField> customField;

        public List<CustomField> getCustomField() { return customField; }
    }
}
