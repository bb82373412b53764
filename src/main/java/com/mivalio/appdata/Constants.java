/*
 * Maps the server's integer task types and statuses to enums, and each status also carries a
 * string and a colour resource for display. Both lookups scan values() in declaration order and
 * return null where no constant has the given value.
 */
package com.mivalio.appdata;

import com.mivalio.R;

/**
 * Task types and statuses, by the values that the server gives them.
 */
public class Constants {
    public enum TaskType {
        PICK_UP(0), DELIVERY(1), APPOINTMENT(2), MOBILE_WORKFORCE(3);

        public final int value;

        TaskType(int value) {
            this.value = value;
        }

        /**
         * For example, 2 gives APPOINTMENT and 4 gives null.
         */
        public static TaskType getTaskByValue(Integer value) {
            for (TaskType taskType : values()) {
                if (taskType.value == value) {
                    return taskType;
                }
            }
            return null;
        }
    }

    /**
     * Status values are not contiguous: 4, 5 and 7 to 8 have no constant, so lookups for them
     * return null.
     */
    public enum TaskStatus {
        ASSIGNED(0, R.string.assigned, R.color.status_assigned),
        STARTED(1, R.string.started, R.color.status_started),
        SUCCESSFUL(2, R.string.successful, R.color.status_successful),
        FAILED(3, R.string.failed, R.color.status_failed),
        UNASSIGNED(6, R.string.unassigned, R.color.status_unassigned),
        CANCELED(9, R.string.canceled, R.color.status_canceled),
        SCHEDULED(15, R.string.scheduled, R.color.status_scheduled);

        public final int value;
        public final int passiveResourceId;
        /**
         * Private, so colours are reached only through getColorRes by status value.
         */
        private final int colorRes;

        TaskStatus(int value, int passiveResourceId, int colorRes) {
            this.value = value;
            this.passiveResourceId = passiveResourceId;
            this.colorRes = colorRes;
        }

        public static TaskStatus getTaskStatusByValue(int value, int vertical) {
            for (TaskStatus taskStatus : values()) {
                if (taskStatus.value == value) {
                    return taskStatus;
                }
            }
            return null;
        }

        /**
         * Resolves the status with vertical 0 and returns its colour; for example, 6 gives
         * R.color.status_unassigned.
         */
        public static int getColorRes(int value) {
            return getTaskStatusByValue(value, 0).colorRes;
        }
    }
}
