/*
 * Keeps one process-wide stack of activities, which activities add and remove themselves from
 * through pushAty and removeAty; popAllAty empties the stack and finishes each activity.
 */
package com.velravan.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈：界面创建时 pushAty，销毁时 removeAty；popAllAty 关闭栈中全部界面。
 */
public class AtyManager {

    private static final AtyManager INSTANCE = new AtyManager();

    private final Stack<Activity> mActivities = new Stack<>();

    public static AtyManager getInstance() {
        return INSTANCE;
    }

    public void pushAty(Activity activity) {
        mActivities.push(activity);
    }

    public void removeAty(Activity activity) {
        // Removes the first matching entry; an activity that is not on the stack leaves it
        // unchanged.
        mActivities.remove(activity);
    }

    public void popAllAty() {
        // Pops from the top, newest first, skips activities already finishing, and leaves the
        // stack empty.
        while (!mActivities.isEmpty()) {
            Activity activity = mActivities.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
