package com.mivalio.appdata;

/**
 * Names under which the app stores its data.
 */
public interface Keys {
    String PREFERENCES = "mivalio";
    String USER_DATA = "user_data";
    String APP_CONFIG = "app_config";

    interface MetaDataKeys {
    }
}
