package com.mivalio.models;

import com.google.gson.JsonElement;
import com.mivalio.retrofit2.RestClient;

/**
 * A server answer: its status and its data.
 */
public class BaseModel {
    private int status;
    private JsonElement data;

    public int getStatus() { return status; }

    public <T> T toResponseModel(Class<T> type) {
        return RestClient.GSON.fromJson(data, type);
    }
}
