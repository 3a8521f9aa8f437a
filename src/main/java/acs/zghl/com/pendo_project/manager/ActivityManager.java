/*
 * Records started activities on a private stack, newest on top, as pushActivity is called.
 */
package acs.zghl.com.pendo_project.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * 已开启的Activity栈
 */
public class ActivityManager {

    private final Stack<Activity> activityStack = new Stack<>();

    /**
     * 压入开启的Activity
     */
    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }
}
