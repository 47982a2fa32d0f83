/*
 * Stand-in for ShareSDK's PlatformDb, which no registry here serves.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * The user a platform signed in, as named values. {@link #getUserId()}, {@link #getUserName()}
 * and {@link #getUserIcon()} read the values "userId", "userName" and "userIcon"; any other
 * value (e.g. "unionid") is read with {@link #get(String)}. Empty until a sign-in completes.
 */
public class PlatformDb {

    private final String platformName;
    private final Map<String, String> values;

    PlatformDb(String platformName, Map<String, String> values) {
        this.platformName = platformName;
        // Held in memory only; ShareSDK's own PlatformDb keeps these values in the app's shared
        // preferences, so they outlive the process.
        this.values = new HashMap<String, String>(values);
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return values.get("userId");
    }

    public String getUserName() {
        return values.get("userName");
    }

    public String getUserIcon() {
        return values.get("userIcon");
    }

    public String get(String key) {
        return values.get(key);
    }
}
