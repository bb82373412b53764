/*
 * Collects call parameters as strings for a form-encoded request. add stores
 * String.valueOf(value), so 5 becomes "5" and null becomes "null", and a repeated key keeps its
 * last value. build returns the same instance the builder filled, so further adds still change it.
 */
package com.mivalio.retrofit2;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a server call.
 */
public class CommonParams {
    private final Map<String, String> map = new HashMap<>();

    public Map<String, String> getMap() { return map; }

    public static class Builder {
        private final CommonParams commonParams = new CommonParams();

        public Builder add(String key, Object value) {
            commonParams.map.put(key, String.valueOf(value));
            return this;
        }

        public CommonParams build() {
            return commonParams;
        }
    }
}
