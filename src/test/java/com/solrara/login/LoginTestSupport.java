/*
 * Base for the login-package tests. Every activity is built through open, which keeps its
 * Robolectric controller so that closeScreens can destroy all of them, newest first, after each
 * test. next turns the Intent a screen last started into that activity. returnTo replays pause and
 * resume so a screen refreshes as it would after a child closes. The static helpers type into,
 * read and click views by id, and click a view found by its text in the latest dialog.
 */
package com.solrara.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solrara.JobTestSupport;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens of the login package: started from a plain host screen (the proxies need an Activity),
 * destroyed after each test so none stays on the event bus.
 */
abstract class LoginTestSupport extends JobTestSupport {

    /**
     * Controllers are kept in creation order, which closeScreens walks backwards.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();
    protected final Activity host = open(Activity.class, null);

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are ready to be typed into and clicked.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Opens the screen the given screen started last, with the Intent it built. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the Intent it returns, so a second next for the same
        // start finds nothing and fails the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " not started", intent);
        return open(cls, intent);
    }

    /** Back to a screen after the one it started has closed. */
    protected void returnTo(Activity a) {
        // Matching is by identity; an activity that was not built through open is not found, and
        // nothing happens.
        for (ActivityController<?> c : controllers) {
            if (c.get() == a) {
                c.pause().resume();
            }
        }
    }

    @After
    public void closeScreens() {
        // Destroying newest first tears down child screens before the screens that started them. A
        // controller whose activity is already finished may throw, and that is ignored so the rest
        // are still destroyed.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks the view showing this text in the latest dialog (e.g. its "确定" button). */
    protected static void clickInDialog(String text) {
        // The whole decor view is searched, so any TextView subclass such as a Button whose full
        // text equals the argument matches, and the first match in depth-first order is clicked.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in dialog", v);
        v.performClick();
    }

    private static View find(View v, String text) {
        // The comparison is on the whole text, so a view reading "确定 " or "确定?" would not match
        // "确定".
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
