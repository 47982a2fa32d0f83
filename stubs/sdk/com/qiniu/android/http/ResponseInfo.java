/*
 * Stand-in for the Qiniu SDK's ResponseInfo (see Zone for why the SDK itself is not used).
 */
package com.qiniu.android.http;

/**
 * How an upload request ended: the HTTP status, or -1 when no answer came, and the error.
 */
public class ResponseInfo {

    private final int statusCode;
    private final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    /** True for a 200 answer without an error. */
    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}
