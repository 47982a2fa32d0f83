/*
 * Stores one object per key class as JSON in a private SharedPreferences file, through a single
 * helper that init builds. getVo, saveVo and clearVo are synchronized on that helper. Writes use
 * apply, which updates the in-memory preferences at once and writes to disk in the background.
 */
package com.solrara.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solrara.lib.log.SolraraLogger;

/**
 * 本地数据存储
 *
 * Keeps one object per key class (the key is the class name). Each object is stored as Gson JSON
 * in SharedPreferences, and getVo reads a fresh copy, so a caller that changes what it read
 * changes the stored object only by saving it again.
 * It does not use SQLiteManager, which may be closed (is_open_sqlite) and is created after this.
 */
public class BaseDbHelper {

    private static final String TAG = BaseDbHelper.class.getSimpleName();
    private static final String PREFS_NAME = "base_db_helper";

    private static BaseDbHelper instance;

    private SharedPreferences preferences;
    private Gson gson;

    private BaseDbHelper(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        gson = new GsonBuilder().create();
    }

    /**
     * Called from BaseApplication.onCreate; a new call starts a fresh helper for that context.
     */
    public static void init(Context context) {
        // Uses the application context so the helper never holds on to an activity. getInstall
        // returns null until this has run.
        instance = new BaseDbHelper(context.getApplicationContext());
    }

    public static BaseDbHelper getInstall() {
        return instance;
    }

    /**
     * Returns the object saved under key, read as type, or null when nothing is saved.
     */
    public synchronized <T> T getVo(Class<?> key, Class<T> type) {
        String name = key.getName();
        String json = preferences.getString(name, null);
        // An empty string counts as nothing saved, the same as a missing key.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        T vo = null;
        try {
            // Malformed JSON, or JSON that does not fit type, is logged and read as null, the same
            // result as nothing saved.
            vo = gson.fromJson(json, type);
        } catch (Exception e) {
            SolraraLogger.e(TAG, "getVo " + name, e);
        }
        return vo;
    }

    public synchronized void saveVo(Class<?> key, Object vo) {
        String name = key.getName();
        // Saving null stores the JSON text null, which Gson reads back as null.
        preferences.edit().putString(name, gson.toJson(vo)).apply();
    }

    public synchronized void clearVo(Class<?> key) {
        String name = key.getName();
        preferences.edit().remove(name).apply();
    }
}
