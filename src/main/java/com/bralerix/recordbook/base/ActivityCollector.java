/*
 * Tracks open activities in one static list so that finishAll can close them together.
 */
package com.bralerix.recordbook.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理器：BaseActivity在onCreate中加入、onDestroy中移除
 */
public class ActivityCollector {
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有仍然打开的Activity
     */
    public static void finishAll() {
        // Activities already finishing are skipped, and the list is emptied afterwards in any
        // case.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
