/*
 * Stand-in for ShareSDK's Platform, which no registry here serves. No platform can be reached
 * from here, so a sign-in answers "cancelled" through the app's listener unless a test has given
 * the platform a user with ShareSDK.setSignInUser.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A platform to sign in with or share to.
 */
public abstract class Platform {

    /** The action code a listener hears for {@link #showUser(String)}. */
    private static final int ACTION_USER_INFO = 1;

    private final Context context;
    private PlatformActionListener listener;
    private PlatformDb db;

    protected Platform(Context context) {
        this.context = context;
    }

    /**
     * What a share to one platform sends; the app's ShareContentCustomizeCallback edits it.
     */
    public static class ShareParams {

        private String title;
        private String text;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public abstract String getName();

    public Context getContext() {
        return context;
    }

    /** The signed-in user; empty before a sign-in completes. */
    public PlatformDb getDb() {
        if (db == null) {
            db = new PlatformDb(getName(), new HashMap<String, String>());
        }
        return db;
    }

    /** Forgets the signed-in user. */
    public void removeAccount() {
        db = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Signs in and fetches the user; the account is ignored. The listener hears at once:
     * onComplete with the user a test set for this platform, otherwise onCancel.
     */
    public void showUser(String account) {
        // The listener is called on the caller's thread before showUser returns, whereas
        // ShareSDK's own Platform answers later, from its own thread, once the platform replies.
        Map<String, String> user = ShareSDK.signInUser(getName());
        if (user == null) {
            if (listener != null) {
                listener.onCancel(this, ACTION_USER_INFO);
            }
            return;
        }
        db = new PlatformDb(getName(), user);
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFO, new HashMap<String, Object>(user));
        }
    }
}
