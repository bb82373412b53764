/*
 * Gson model of the stored session, filled from snake-case JSON names such as access_token,
 * call_fleet_as and form_settings. The nested Data holds the token for server calls and the user's
 * words for fleet and task, and FormSettings holds the schedule offset read by the
 * scheduled-status check.
 */
package com.mivalio.models;

import java.util.List;

/**
 * The signed-in user's session and settings.
 */
public class UserData {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String accessToken;
        private String callFleetAs;
        private String callTaskAs;
        private List<FormSettings> formSettings;

        public String getAccessToken() { return accessToken; }
        public String getCallFleetAs() { return callFleetAs; }
        public String getCallTaskAs() { return callTaskAs; }
        public List<FormSettings> getFormSettings() { return formSettings; }
    }

    public static class FormSettings {
        // Minutes
        private int scheduleOffsetTime;

        public int getScheduleOffsetTime() { return scheduleOffsetTime; }
    }
}
