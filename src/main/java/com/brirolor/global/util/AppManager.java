/*
 * Keeps a list of live activities in one lazily created singleton, index 0 being the first page
 * added. Pages register themselves, and the finish methods close a chosen range from the top down.
 * Every public method locks the singleton, so calls from different threads do not interleave.
 */
package com.brirolor.global.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的页面栈：页面在 onCreate 中 addActivity、onDestroy 中 finishActivity，
 * 以便登出、支付完成等场合一次关闭多个页面。栈底是第一个加入的页面（主页）。
 */
public class AppManager {

    private final List<Activity> activityStack = new ArrayList<>();

    private static class Holder {
        /**
         * The holder class loads only on the first getInstance call, and class loading creates the
         * instance exactly once.
         */
        private static final AppManager INSTANCE = new AppManager();
    }

    private AppManager() {
    }

    public static AppManager getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // Adding the same activity twice is ignored, so the list holds no duplicates.
        if (!activityStack.contains(activity)) activityStack.add(activity);
    }

    /**
     * 移出栈并关闭该页面
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity == null) return;
        // Removing before finishing makes a later call from the page's own onDestroy a no-op.
        // isFinishing is then true, so finish is not called twice.
        activityStack.remove(activity);
        if (!activity.isFinishing()) activity.finish();
    }

    /**
     * 关闭全部页面
     */
    public synchronized void finishAllActivity() {
        finishFrom(0);
    }

    /**
     * 关闭 cls 以外的全部页面
     */
    public synchronized void finishOtherActivity(Class<? extends Activity> cls) {
        // Iterates a copy because finishActivity removes entries from activityStack during the
        // loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass() != cls) finishActivity(activity);
        }
    }

    /**
     * 关闭主页（栈底）以上的全部页面
     */
    public synchronized void finishActivityExceptMain() {
        finishFrom(1);
    }

    /**
     * 从栈顶到栈底依次关闭全部页面（崩溃重启前清理）
     */
    public synchronized void popAllBottomAty() {
        finishFrom(0);
    }

    private void finishFrom(int bottom) {
        // Walks from the top, so each finished entry is the current last one and lower indices
        // stay valid. For example, size 3 with bottom 1 closes index 2, then 1, and keeps index 0.
        for (int i = activityStack.size() - 1; i >= bottom; i--) {
            finishActivity(activityStack.get(i));
        }
    }
}
