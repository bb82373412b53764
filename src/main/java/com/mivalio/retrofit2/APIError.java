package com.mivalio.retrofit2;

/**
 * A failed call's status: the server's, the HTTP one, or 0 without an answer.
 */
public class APIError {
    private final int statusCode;

    public APIError(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() { return statusCode; }
}
