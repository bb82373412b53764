/*
 * Names the integer statuses carried in server answers. SUCCESS (200) is the value that
 * ResponseResolver compares each body's status against.
 */
package com.mivalio.appdata;

/**
 * Status codes in the server's answers.
 */
public class Codes {
    public enum StatusCode {
        SUCCESS(200),
        INVALID_ACCESS_TOKEN(101),
        NOT_FOUND(404);

        private final int statusCode;

        StatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode() { return statusCode; }
    }
}
