/*
 * Stand-in for the snowdream update library's UpdateManager, which no registry here serves.
 * There is no update server here, so a check always finds no update.
 */
package com.github.snowdream.android.app;

import android.content.Context;
import android.util.Log;

/**
 * Checks for a newer version of the app.
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";

    public UpdateManager(Context context) {
    }

    /** Reports (to the log) that there is no update; the flags only matter for an update. */
    public void check(Context context, boolean showProgress, boolean forceCheck) {
        Log.i(TAG, "no update");
    }
}
