/*
 * Stand-in for the Qiniu SDK's UpCompletionHandler (see Zone for why the SDK itself is not used).
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Hears how an upload ended, on the main thread.
 */
public interface UpCompletionHandler {

    /**
     * @param key the key the upload was given (may be null)
     * @param info how the request ended
     * @param response the server's JSON answer, or null if none came or it was not JSON
     */
    void complete(String key, ResponseInfo info, JSONObject response);
}
