package com.mivalio.appdata;

import android.content.Context;

import com.mivalio.retrofit2.RestClient;

/**
 * The app's configuration, stored as JSON; each setting is off where none is stored.
 */
public class AppConfig {
    private boolean isFuguChatEnabled;

    public static AppConfig getConfig(Context context) {
        return RestClient.GSON.fromJson(Dependencies.getPreferences(context).getString(Keys.APP_CONFIG, "{}"), AppConfig.class);
    }

    public boolean getIsFuguChatEnabled() { return isFuguChatEnabled; }
}
