package com.mivalio.appdata;

import android.app.Activity;

/**
 * Manages the signed-in session.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ends the stored session and, when asked to, leaves the screen.
     */
    public void invalidateSession(Activity activity, boolean finish) {
        Dependencies.getPreferences(activity).edit().remove(Keys.USER_DATA).apply();
        if (finish) {
            activity.finish();
        }
    }
}
