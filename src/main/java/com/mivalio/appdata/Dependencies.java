/*
 * Static access points shared by the app: one private preferences file named by Keys.PREFERENCES,
 * the session stored there as snake-case JSON, and the analytics instance that screens set.
 * getAccessToken goes through getUserData, so it needs a stored session.
 */
package com.mivalio.appdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivalio.models.UserData;
import com.mivalio.retrofit2.RestClient;

public class Dependencies {
    public static FirebaseAnalytics mFirebaseAnalytics;

    public static int getDeviceType() {
        return 0;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Keys.PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The session that the app's sign-in stored, or null.
     */
    public static UserData getUserData(Context context) {
        // With nothing stored, the string is null, and Gson's fromJson returns null for a null
        // input; that gives the null session.
        return RestClient.GSON.fromJson(getPreferences(context).getString(Keys.USER_DATA, null), UserData.class);
    }

    public static String getAccessToken(Context context) {
        return getUserData(context).getData().getAccessToken();
    }
}
