/*
 * Stand-in for ShareSDK's ShareSDK class, which no registry here serves. It knows the two
 * platforms the app signs in with, QQ and Wechat; neither can be reached from here, so their
 * sign-ins answer "cancelled" unless a test gives them a user.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry to the platforms.
 */
public class ShareSDK {

    private static Context appContext;
    private static final Map<String, Map<String, String>> signInUsers =
            new HashMap<String, Map<String, String>>();

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The named platform (QQ.NAME or Wechat.NAME), or null for any other name. */
    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ(appContext);
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat(appContext);
        }
        return null;
    }

    public static Platform[] getPlatformList() {
        // Always these two, in this order; ShareSDK's own list holds every platform its
        // configuration enables.
        return new Platform[] {getPlatform(QQ.NAME), getPlatform(Wechat.NAME)};
    }

    /**
     * Only tests call this: later sign-ins on the named platform complete with this user, whose
     * values PlatformDb reads ("userId", "userName", "userIcon", and others such as "unionid").
     * Null makes them answer "cancelled" again, as by default.
     */
    public static synchronized void setSignInUser(String platformName, Map<String, String> user) {
        if (user == null) {
            signInUsers.remove(platformName);
        } else {
            signInUsers.put(platformName, new HashMap<String, String>(user));
        }
    }

    /** The user a sign-in on the named platform completes with, or null. */
    static synchronized Map<String, String> signInUser(String platformName) {
        return signInUsers.get(platformName);
    }
}
