/*
 * Holds strong references to the screens of the order and payment flow in one list, from
 * pushOneActivity until a pop method removes them. Popping, by instance or by class name, takes
 * each screen out of the list and finishes it if it is not already finishing.
 */
package com.solrara.common.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 支付流程页面管理
 *
 * Screens of the order and payment flow push themselves here, so that a payment result can close
 * them, by instance or by class name.
 */
public class ActivityPushManager {

    private static ActivityPushManager instance;

    private List<Activity> activityStack = new ArrayList<Activity>();

    private ActivityPushManager() {
    }

    public static synchronized ActivityPushManager getInstance() {
        if (instance == null) {
            instance = new ActivityPushManager();
        }
        return instance;
    }

    public void pushOneActivity(Activity activity) {
        // A screen pushed twice is kept only once, so a single pop removes it.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * Removes the activity and finishes it unless it is already finishing, so a screen may call
     * this again from its own onDestroy.
     */
    public void popOneActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes and removes every pushed activity whose class name is className.
     */
    public void popOneActivity(String className) {
        List<Activity> popped = new ArrayList<Activity>();
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Compares against the fully qualified name from getName, so a simple class name
            // matches nothing.
            if (activity.getClass().getName().equals(className)) {
                iterator.remove();
                popped.add(activity);
            }
        }
        // Screens are finished after the loop, so the list is changed only through the iterator
        // while it is being walked.
        for (Activity activity : popped) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
